/*
 * A singleton that checks metadata models and fields by adding messages to a BcResult through the
 * shared BcInputValidator; callers inspect the result afterwards.
 */
package ext.module.xmmd.common;

import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdModel;
import ext.base.util.BcInputValidator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.module.xmmd.model.XmmdField;
import ext.module.xmmd.model.XmmdModel;

import java.io.Serializable;
import java.sql.Types;

public class XmmdVaridationUtil implements Serializable {
	private static final long serialVersionUID = 8200758028000748938L;
	private static XmmdVaridationUtil instance = new XmmdVaridationUtil();

	private XmmdVaridationUtil(){
	}
	public static XmmdVaridationUtil getInstance() {
		return instance;
	}
	
	protected BcInputValidator inputValidator = BcInputValidator.getInstance();
	
	/**
	 * Passes tableName and modelName to notNullable with their display words, and messages go into
	 * the result's error list.
	 */
	public void chackModel(MmdModel mmdModel, BcResult result) throws Exception {
		inputValidator.notNullable(mmdModel.tableName, BcWords.getInstance().tableName, result.getErrorList());	
		inputValidator.notNullable(mmdModel.modelName, BcWords.getInstance().logicalName, result.getErrorList());	
	}
	
	/**
	 * Only VARCHAR fields are checked. A dataSize of 0 or less adds a please-enter message for
	 * size, while other types pass with any size.
	 */
	public void chackFiled(XmmdModel mmdModel, XmmdField mmdField, BcResult result) throws Exception {
		BcLogUtil.debug("mmdField.sqlType=" + mmdField.sqlTypeId);	
		if (mmdField.sqlTypeId == Types.VARCHAR) {
			BcLogUtil.debug("mmmdField.dataSize=" + mmdField.dataSize);	
			if (mmdField.dataSize <= 0) {
				inputValidator.pleaseEnter(BcWords.getInstance().size, result);
			}
		}
	}
	
}
