package ext.lib.ant;

import org.apache.tools.ant.Task;

/**
 * AntDownloadTask の入れ子要素 &lt;url&gt; です。要素のテキストに URL(相対可)を書きます。
 */
public class AntUrlTask extends Task {

	/** URL のテキスト */
	public String text;

	public AntUrlTask() {
	}

	/**
	 * 要素のテキストを受け取ります(Ant から呼ばれます)。プロパティ参照は展開します。
	 * @param text テキスト
	 */
	public void addText(String text) {
		if (getProject() != null) {
			text = getProject().replaceProperties(text);
		}
		this.text = ((this.text == null) ? text : this.text + text).trim();
	}

}
