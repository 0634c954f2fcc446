package ext.module.impt.swg;

/**
 * データ取込パネル（ImptImportPanel）に組み込む外部のステップ画面のインターフェイスです。
 * 実装クラスは JPanel であり、SwgWizerdStep も実装すること。
 */
public interface ImptImportPanelInterfase
{
	/**
	 * データ取込パネルを設定します。
	 * @param importPanel データ取込パネル
	 */
	void setImportPanel(ImptImportPanel importPanel) throws Exception;
}
