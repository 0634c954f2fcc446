package ext.base.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 処理結果（エラー・警告・情報のメッセージと任意のオブジェクト）。
 */
public class BcResult
implements Serializable{

	private static final long serialVersionUID = 7203566482251330498L;

	private List<Object> errorList = new ArrayList<Object>();
	private List<Object> warnList = new ArrayList<Object>();
	private List<Object> infoList = new ArrayList<Object>();
	private Object userObject;

	public BcResult(){
	}

	public void addError(Object error){
		this.errorList.add(error);
	}

	public void addWarn(Object warn){
		this.warnList.add(warn);
	}

	public void addInfo(Object info){
		this.infoList.add(info);
	}

	public List<Object> getErrorList(){
		return this.errorList;
	}

	public List<Object> getWarnList(){
		return this.warnList;
	}

	public List<Object> getInfoList(){
		return this.infoList;
	}

	public boolean hasError(){
		return !this.errorList.isEmpty();
	}

	public boolean hasWarn(){
		return !this.warnList.isEmpty();
	}

	public boolean hasInfo(){
		return !this.infoList.isEmpty();
	}

	/**
	 * 他の結果のメッセージを追加する。
	 */
	public void addResult(BcResult result){
		if(result == null) return;
		this.errorList.addAll(result.errorList);
		this.warnList.addAll(result.warnList);
		this.infoList.addAll(result.infoList);
	}

	public Object getUserObject(){
		return this.userObject;
	}

	public void setUserObject(Object userObject){
		this.userObject = userObject;
	}
}
