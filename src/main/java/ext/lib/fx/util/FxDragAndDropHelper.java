/*
 * Installs drag-and-drop handlers on a JavaFX node so it accepts copy drops. Drag-over accepts
 * COPY, entered and exited events are only consumed, and a drop passes any dragged files to
 * cathFileList. Completion is then reported from whether the dragboard carries a string.
 */
package ext.lib.fx.util;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;

public class FxDragAndDropHelper {

	public FxDragAndDropHelper() {
	}

	public void setup(Node node) throws Exception {
		node.setOnDragDetected(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent ev) {
			}
		});
		node.setOnDragEntered(new EventHandler<DragEvent>() {
			@Override
			public void handle(DragEvent ev) {
				ev.consume();
			}
		});
		node.setOnDragExited(new EventHandler<DragEvent>() {
			@Override
			public void handle(DragEvent ev) {
				ev.consume();
			}
		});
		node.setOnDragOver(new EventHandler<DragEvent>() {
			@Override
			public void handle(DragEvent ev) {
				// Without a mode accepted here the drop is refused, and the dropped handler below
				// never fires.
				ev.acceptTransferModes(TransferMode.COPY);
				ev.consume();
			}
		});
		node.setOnDragDropped(new EventHandler<DragEvent>() {
			@Override
			public void handle(DragEvent ev) {
				final Dragboard dragboard = ev.getDragboard();
				if (dragboard.hasFiles()) {
					cathFileList(dragboard.getFiles());
				}
				dragboard.hasString();
				final Path target = Paths.get("temp");
				Files.exists(target, LinkOption.NOFOLLOW_LINKS);
				// The drop reports success only when text is present, so a drag with files alone
				// reports false even after its files are handed on.
				ev.setDropCompleted(dragboard.hasString());
				ev.consume();
			}
		});
	}

	/**
	 * Overridable hook that receives the dropped files.
	 */
	protected void cathFileList(List<File> fileList) {
		for (int i = 0; i < fileList.size(); i++) {
			File file = fileList.get(i);
		}
	}
}
