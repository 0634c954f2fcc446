/*
 * Builds the noun-finding pipeline. The bundled person-name resource, decoded by
 * NlpPersonNameUtil, and each added file are joined into one Kuromoji user dictionary for the
 * tokenizer. The same sources fill NlpPersonNameFinder1's noun maps. After init(), the returned
 * NlpNounFinderImpl gets three finders appended in order: that finder, NlpPersonNameFinder2 and
 * NlpPrefectureFinder. Files must be added before boild() runs, because both passes read fileList
 * at that point.
 */
package ext.lib.nlp;

import com.atilika.kuromoji.TokenizerBase;
import com.atilika.kuromoji.ipadic.Tokenizer;

import ext.base.core.BcConstants;
import ext.base.io.BcStreamUtil;
import ext.base.log.BcLoggableObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NlpBuilder extends BcLoggableObject {

	private List<File> fileList;

	public void addFile(File file) throws Exception {
		fileList.add(file);
	}

	public NlpBuilder() throws Exception {
		fileList = new ArrayList<>();
	}

	public NlpNounFinderImpl boild() throws Exception {
		Tokenizer.Builder builder = new Tokenizer.Builder().mode(TokenizerBase.Mode.NORMAL);
		// The bundled resource is read twice: here for the dictionary text, and again in
		// createPersonNameFinder1 for the noun map.
		InputStream is = this.getClass().getResourceAsStream(NlpPersonNameUtil.personNameDat);
		ByteArrayInputStream personNameStream = NlpPersonNameUtil.decode(is);
		StringBuilder sb = new StringBuilder();
		sb.append(BcStreamUtil.readAsString(personNameStream, BcConstants.charset));
		// Each file's content is appended directly after the previous text, with nothing inserted
		// between them.
		for (File file : fileList) {
			getLogger().debug("file=" + file.getPath());
			FileInputStream fis = new FileInputStream(file);
			String content = BcStreamUtil.readAsString(fis, BcConstants.charset);
			sb.append(content);
		}
		ByteArrayInputStream dictionaryStream = new ByteArrayInputStream(
			sb.toString().getBytes(BcConstants.charset));
		builder.userDictionary(dictionaryStream);
		Tokenizer tokenizer = builder.build();
		NlpNounFinderImpl nounFinder = new NlpNounFinderImpl();
		nounFinder.setTokenizer(tokenizer);
		NlpPersonNameFinder1 personNameFinder1 = createPersonNameFinder1();
		// Second pass over the same files: each one is parsed into a noun map for the
		// dictionary-based person-name finder.
		for (File file : fileList) {
			try (FileInputStream fis = new FileInputStream(file);) {
				Map<String, NlpNoun> nounMap = NlpPersonNameUtil.createNounMap(fis);
				personNameFinder1.addNounMap(nounMap);
			} catch (IOException ex) {
				throw ex;
			}
		}
		// The three finders are appended only after init() returns.
		nounFinder.init();
		nounFinder.nounFinderList.add(personNameFinder1);
		nounFinder.nounFinderList.add(new NlpPersonNameFinder2());
		nounFinder.nounFinderList.add(new NlpPrefectureFinder());
		return nounFinder;
	}

	/**
	 * Overridable hook that loads the bundled person-name resource into a new finder.
	 * Try-with-resources closes the resource stream.
	 */
	protected NlpPersonNameFinder1 createPersonNameFinder1() throws Exception {
		NlpPersonNameFinder1 personNameFinder1 = new NlpPersonNameFinder1();
		try (InputStream is = this.getClass().getResourceAsStream(NlpPersonNameUtil.personNameDat);) {
			ByteArrayInputStream bais = NlpPersonNameUtil.decode(is);
			Map<String, NlpNoun> nounMap = NlpPersonNameUtil.createNounMap(bais);
			personNameFinder1.addNounMap(nounMap);
		} catch (Exception ex) {
			throw ex;
		}
		return personNameFinder1;
	}

}
