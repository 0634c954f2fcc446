/*
 * Shared support for the person-name dictionaries. It holds the resource names of the data files.
 * decode reads a whole stream through a transmitter that XORs each byte read with the next byte of
 * a BcStreamFilter built from key, and returns the result in memory for CSV parsing. createNounMap
 * turns CSV rows into a noun map. dispResult logs result elements at debug level.
 */
package ext.lib.nlp;

import ext.base.core.BcConstants;
import ext.base.io.BcStreamFilter;
import ext.base.io.BcStreamTransmitter;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLogger;
import ext.base.table.BcTableModel;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcCsvUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

public class NlpPersonNameUtil {
	
	public static String key = "ABRACADABRA";
	
	public static String personNameDat = "person_name.dat";
	public static String personLastNameDat = "person_last_name.dat";
	public static String personFirstNameManDat = "person_first_name_man.dat";
	public static String personFirstNameWomanDat = "person_first_name_woman.dat";
	
	public static ByteArrayInputStream decode(InputStream is) throws Exception {
		InneerStreamTransmitter streamTransmitter = new InneerStreamTransmitter();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		streamTransmitter.transmit(is, baos);
		// decode closes the caller's stream itself once it has been copied.
		is.close();
		
		byte[] bytes = baos.toByteArray();
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		
		return bais;
	}
	
	public static Map<String, NlpNoun> createNounMap(InputStream is) throws Exception {
		InputStreamReader inputStreamReader = new InputStreamReader(is, BcConstants.charset);
		
		BcTableModel tableModel = BcCsvUtil.csvToTable(inputStreamReader, -1);
		Map<String, NlpNoun> nounMap = new LinkedHashMap<String, NlpNoun>();
		
		// Column 0 is the key, column 1 the name and column 2 the reading; a later row with the
		// same key replaces the earlier one.
		for(int i = 0; i < tableModel.getRowCount(); i ++) {
			NlpNoun n = new NlpNoun();
			n.key = (String) tableModel.getValueAt(i, 0);
			n.name = (String) tableModel.getValueAt(i, 1);
			n.reading = (String) tableModel.getValueAt(i, 2);
			n.score = 2;
			nounMap.put(n.key, n);
		}
		
		return nounMap;
	}
	
	public static class InneerStreamTransmitter extends BcStreamTransmitter {
		
		/**
		 * The filter advances with every byte, so a stream has to pass through one transmitter
		 * from its start; decode creates a new one for each call.
		 */
		BcStreamFilter streamFilter = new BcStreamFilter(NlpPersonNameUtil.key);
		
		public InneerStreamTransmitter() {
			this.setBufferSize(1024000);
		}
		
		@Override
		protected byte[] read(byte[] bytes, int length) {
			// Only the first length bytes are XORed, and the filter advances only for those; the
			// unfilled rest of the buffer is copied unchanged.
			byte[] bytes2 = new byte[bytes.length];
			byte filter;
			
			for(int i = 0; i < bytes.length; i ++) {
				if(i < length) {
					filter = streamFilter.getNextByte();
					bytes2[i] = (byte) (bytes[i] ^ filter);
				}
				else {
					bytes2[i] = bytes[i];
				}
			}
			
			return bytes2;
		}
		
	}
	
	public static void dispResult(NlpResult nlpResult) throws Exception {
		BcLogger logger = BcLogUtil.getDefaultLogger();
		
		// Nothing is logged when the element list is empty.
		if(!BcCollectionUtil.isEmpty(nlpResult.elementList)) {
			for(int i = 0; i < nlpResult.elementList.size(); i ++) {
				NlpElement nlpElement = nlpResult.elementList.get(i);
				NlpNoun noun = nlpElement.noun;
				logger.debug("noun.key=" + noun.key + ": " + noun.name + " " + noun.reading);
			}
		}
	}
	
}
