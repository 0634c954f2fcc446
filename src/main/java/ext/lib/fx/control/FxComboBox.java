/*
 * A combo box whose shown text and parsed values go through overridable instance methods: the
 * converter and every list cell call toString(T), and fromString is a plain cast. Both
 * constructors run init, which installs the converter, forwards value changes to the valueChanged
 * hook and sets the cell factory, so a subclass changes behaviour by overriding these hooks rather
 * than adding listeners.
 */
package ext.lib.fx.control;

import ext.base.core.BcStringUtil;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.util.Callback;
import javafx.util.StringConverter;

public class FxComboBox<T> 
	extends ComboBox<T>
{
	/**
	 * Delegates to the outer methods so that subclass overrides also apply to text handled by the
	 * converter.
	 */
	protected StringConverter<T> stringConverter = new StringConverter<T>(){
		@Override
		public String toString(T item){
			return FxComboBox.this.toString(item);
		}
		@Override
		public T fromString(String value){
			return FxComboBox.this.fromString(value);
		}
	};
	public IntegerProperty columnCount = new SimpleIntegerProperty();

	public FxComboBox(ObservableList<T> items) throws Exception{
		super(items);

		init();
	}
	public FxComboBox() throws Exception{
		init();
	}
	protected void init() throws Exception {
		setConverter(stringConverter);

		this.valueProperty().addListener(new ChangeListener<T>(){
			@Override
			public void changed(ObservableValue<? extends T> ov, T oldValue, T newValue){
				valueChanged(ov, oldValue, newValue);
			}
		});
		Callback<ListView<T>, ListCell<T>> cellFactory = createCellFactory();
		setCellFactory(cellFactory);
		// Shows up to 20 rows before the popup list scrolls.
		setVisibleRowCount(20);
	}
	protected void valueChanged(ObservableValue ov, T oldValue, T newValue){
	}
	public String toString(T item){
		return BcStringUtil.toString(item);
	}
	protected T fromString(String value){
		// The typed text is returned as is, through an unchecked cast to T.
		return (T)value;
	}
	protected Callback<ListView<T>, ListCell<T>> createCellFactory(){
		InnerCellFactory<T> cellFactory = new InnerCellFactory<T>();
		return cellFactory;
	}
	class InnerCellFactory<T> implements Callback<ListView<T>, ListCell<T>>{
		@Override
		public ListCell call(ListView<T> listView){
			return new InnerListCell();
		}
	}
	class InnerListCell
		extends ListCell<T>
	{
		public InnerListCell(){
		}
		@Override
		protected void updateItem(T item, boolean isEmpty){
			super.updateItem(item, isEmpty);

			// Empty or null cells clear both text and graphic so a reused cell does not keep
			// earlier content.
			if(item == null || isEmpty ){
				setText(null);
				setGraphic(null);
			}
			else{
				setText(FxComboBox.this.toString(item));
			}
		}
	}
}
