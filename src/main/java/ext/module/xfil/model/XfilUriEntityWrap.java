package ext.module.xfil.model;

import java.io.Serializable;
import java.net.URI;

/**
 * URI エンティティと URI の組です(ツリーアイテムの値、イベントのソースに使います)。
 */
public class XfilUriEntityWrap implements Serializable {

	private static final long serialVersionUID = 1L;

	public XfilUriEntity uriEntity;

	public URI uri;

	public String uriStr;

	/** 表示名(名前、無ければ URI) */
	@Override
	public String toString() {
		if (uriEntity != null && uriEntity.name != null) {
			return uriEntity.name;
		}
		if (uri != null && uri.getPath() != null) {
			return uri.getPath();
		}
		return String.valueOf(uriStr);
	}
}
