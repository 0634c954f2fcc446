/*
 * Collects one table row per method or constructor declared in Java source, taking either a single
 * file or a directory tree. For a directory, InnerFileCircuiter first gathers every file whose
 * name ends in .java into a list, then each is parsed in turn. For each file, currentFile is set
 * before the shared JDT-based source parser runs InnerVisitor over it, and the visitor reads
 * currentFile to fill the file columns of every row it adds to tableModel. createTableColumnModel
 * defines the 14 columns in the same order the visitor appends values. setStatus receives progress
 * text but does nothing here, so showing progress needs an override.
 */
package ext.module.xjps.fx;

import ext.base.core.BcBooleanUtil;
import ext.base.core.BcTimeUtil;
import ext.base.io.BcFileCircuiter;
import ext.base.io.BcFileFilter;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.lib.sourceparser.JspAbstractVisitor;
import ext.lib.sourceparser.JspParseUtil;
import ext.lib.sourceparser.JspSourceParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.SwingUtilities;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.PackageDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;

public class XjpsJavaParser {

  /**
   * Parser and visitor are created once and reused for every file.
   */
  JspSourceParser sourceParser = new JspSourceParser();

  JspAbstractVisitor astVisitor = new InnerVisitor();

  BcTableColumnModel tableColumnModel;

  BcTableModel tableModel;

  /**
   * File currently being parsed; must be set before sourceParser.parse so visitor rows carry the
   * right path, name, time and size.
   */
  File currentFile;

  public XjpsJavaParser() throws Exception {
    init();
  }

  /**
   * Rebuilds both models, so calling it again discards rows collected so far.
   */
  public void init() throws Exception {
    tableColumnModel = createTableColumnModel();
    tableModel = new BcTableModel();
  }

  public void parse(File file) throws Exception {
    long startTime = System.currentTimeMillis();
    // A single file that does not end in .java is skipped without any status message.
    if (file.isFile()) {
      if (isJavaFile(file.getName())) {
        currentFile = file;
        sourceParser.setVisitor(astVisitor);
        sourceParser.parse(file);
      }
    } else {
      BcFileFilter fileFilter = new BcFileFilter();
      fileFilter.setHiddenEnable(false);
      // The filter passes every visible file; the .java check happens in fileWasFound.
      fileFilter.addAcceptPattern(".*");
      List<File> fileList = new ArrayList<File>();
      InnerFileCircuiter fileCircuit = new InnerFileCircuiter(fileList);
      fileCircuit.setFileFilter(fileFilter);
      setStatus("処理対象ファイルを検索中...");
      fileCircuit.start(file);
      // Each collected entry is a file, so these calls take the first branch rather than recursing
      // into the directory walk.
      parse(fileList);
      // Elapsed time is reported only for directory input.
      long elapsedTime = System.currentTimeMillis() - startTime;
      String elapsedTimeStr = BcTimeUtil.toDurationString(elapsedTime);
      setStatus(new StringBuilder("解析終了（経過時間")
          .append(elapsedTimeStr).append(")").toString());
    }
  }

  public void parse(Collection<? extends File> fileCollection)
      throws Exception {
    int cnt = 0;
    for (File file : fileCollection) {
      cnt++;
      // Counter is 1-based, e.g. the third of ten files shows "(3/10)" followed by its path and
      // name on separate lines.
      setStatus(new StringBuilder("解析中..(").append(cnt).append("/")
          .append(fileCollection.size()).append(")").append("\n")
          .append(file.getPath()).append("\n").append(file.getName())
          .toString());
      parse(file);
    }
  }

  public boolean isJavaFile(String fileNmae) throws Exception {
    // Case-sensitive suffix check, so "A.JAVA" is not accepted.
    return fileNmae.endsWith(".java");
  }

  /**
   * Progress hook, empty here; parse and the file walk call it for status text.
   */
  public void setStatus(String status) throws Exception {
  }

  /**
   * Each column's model index is the column count before it is added, giving indexes 0 to 13 in
   * declaration order; that order must match the row.add sequence in
   * InnerVisitor.visit(MethodDeclaration), or values land under the wrong heading.
   */
  protected BcTableColumnModel createTableColumnModel() {
    BcTableColumnModel tableColumnModel;
    tableColumnModel = new BcTableColumnModel();
    MmdField mmdField = null;
    BcTableColumn tableColumn = null;
    tableColumn = new BcTableColumn();
    mmdField = new MmdField();
    mmdField.dataClass = String.class;
    mmdField.displayName = "Package";
    mmdField.columnCount = 18;
    tableColumn.setMmdField(mmdField);
    tableColumn.setModelIndex(tableColumnModel.getColumnCount());
    tableColumnModel.addColumn(tableColumn);
    tableColumn = new BcTableColumn();
    mmdField = new MmdField();
    mmdField.dataClass = String.class;
    mmdField.displayName = "Class Modifiers";
    mmdField.columnCount = 14;
    tableColumn.setMmdField(mmdField);
    tableColumn.setModelIndex(tableColumnModel.getColumnCount());
    tableColumnModel.addColumn(tableColumn);
    tableColumn = new BcTableColumn();
    mmdField = new MmdField();
    mmdField.dataClass = String.class;
    mmdField.displayName = "Class Name";
    mmdField.columnCount = 20;
    tableColumn.setMmdField(mmdField);
    tableColumn.setModelIndex(tableColumnModel.getColumnCount());
    tableColumnModel.addColumn(tableColumn);
    tableColumn = new BcTableColumn();
    mmdField = new MmdField();
    mmdField.dataClass = String.class;
    mmdField.displayName = "Is Constructor";
    mmdField.columnCount = 10;
    mmdField.horizonalAlignment = SwingUtilities.CENTER;
    tableColumn.setMmdField(mmdField);
    tableColumn.setModelIndex(tableColumnModel.getColumnCount());
    tableColumnModel.addColumn(tableColumn);
    tableColumn = new BcTableColumn();
    mmdField = new MmdField();
    mmdField.dataClass = String.class;
    mmdField.displayName = "Method Modifiers";
    mmdField.columnCount = 14;
    tableColumn.setMmdField(mmdField);
    tableColumn.setModelIndex(tableColumnModel.getColumnCount());
    tableColumnModel.addColumn(tableColumn);
    tableColumn = new BcTableColumn();
    mmdField = new MmdField();
    mmdField.dataClass = String.class;
    mmdField.displayName = "Method Name";
    mmdField.columnCount = 20;
    tableColumn.setMmdField(mmdField);
    tableColumn.setModelIndex(tableColumnModel.getColumnCount());
    tableColumnModel.addColumn(tableColumn);
    tableColumn = new BcTableColumn();
    mmdField = new MmdField();
    // Parameters Size and Line Number hold Integer values and File Size holds Long; every other
    // column is String.
    mmdField.dataClass = Integer.class;
    mmdField.displayName = "Parameters Size";
    mmdField.columnCount = 10;
    tableColumn.setMmdField(mmdField);
    tableColumn.setModelIndex(tableColumnModel.getColumnCount());
    tableColumnModel.addColumn(tableColumn);
    tableColumn = new BcTableColumn();
    mmdField = new MmdField();
    mmdField.dataClass = String.class;
    mmdField.displayName = "Parameters";
    mmdField.columnCount = 60;
    tableColumn.setMmdField(mmdField);
    tableColumn.setModelIndex(tableColumnModel.getColumnCount());
    tableColumnModel.addColumn(tableColumn);
    tableColumn = new BcTableColumn();
    mmdField = new MmdField();
    mmdField.dataClass = String.class;
    mmdField.displayName = "Return Value";
    mmdField.columnCount = 16;
    tableColumn.setMmdField(mmdField);
    tableColumn.setModelIndex(tableColumnModel.getColumnCount());
    tableColumnModel.addColumn(tableColumn);
    tableColumn = new BcTableColumn();
    mmdField = new MmdField();
    mmdField.dataClass = Integer.class;
    mmdField.displayName = "Line Number";
    mmdField.columnCount = 8;
    tableColumn.setMmdField(mmdField);
    tableColumn.setModelIndex(tableColumnModel.getColumnCount());
    tableColumnModel.addColumn(tableColumn);
    tableColumn = new BcTableColumn();
    mmdField = new MmdField();
    mmdField.dataClass = String.class;
    mmdField.displayName = "File Directory";
    mmdField.columnCount = 24;
    tableColumn.setMmdField(mmdField);
    tableColumn.setModelIndex(tableColumnModel.getColumnCount());
    tableColumnModel.addColumn(tableColumn);
    tableColumn = new BcTableColumn();
    mmdField = new MmdField();
    mmdField.dataClass = String.class;
    mmdField.displayName = "File Name";
    mmdField.columnCount = 16;
    tableColumn.setMmdField(mmdField);
    tableColumn.setModelIndex(tableColumnModel.getColumnCount());
    tableColumnModel.addColumn(tableColumn);
    tableColumn = new BcTableColumn();
    mmdField = new MmdField();
    mmdField.dataClass = String.class;
    mmdField.displayName = "File Last Modified";
    mmdField.columnCount = 12;
    tableColumn.setMmdField(mmdField);
    tableColumn.setModelIndex(tableColumnModel.getColumnCount());
    tableColumnModel.addColumn(tableColumn);
    tableColumn = new BcTableColumn();
    mmdField = new MmdField();
    mmdField.dataClass = Long.class;
    mmdField.displayName = "File Size(Byte)";
    mmdField.columnCount = 8;
    tableColumn.setMmdField(mmdField);
    tableColumn.setModelIndex(tableColumnModel.getColumnCount());
    tableColumnModel.addColumn(tableColumn);
    return tableColumnModel;
  }

  class InnerVisitor extends JspAbstractVisitor {

    PackageDeclaration packageDeclaration;

    /**
     * Type whose name and modifiers fill the class columns of each method row; it is the last type
     * entered or restored, not necessarily the method's direct parent.
     */
    TypeDeclaration typeDeclaration;

    public InnerVisitor() {
      super();
    }

    public boolean visit(PackageDeclaration packageDeclaration) {
      this.packageDeclaration = packageDeclaration;
      return super.visit(packageDeclaration);
    }

    public boolean visit(TypeDeclaration typeDeclaration) {
      this.typeDeclaration = typeDeclaration;
      return super.visit(typeDeclaration);
    }

    /**
     * On leaving a nested type, restores the nearest enclosing TypeDeclaration so later methods of
     * the outer class get its name; after a top-level type no ancestor exists and the field keeps
     * the finished type.
     */
    public void endVisit(TypeDeclaration typeDeclaration) {
      ASTNode parent = typeDeclaration.getParent();
      while (parent != null && !(parent instanceof TypeDeclaration)) {
        parent = parent.getParent();
      }
      if (parent != null) {
        this.typeDeclaration = (TypeDeclaration) parent;
      }
      super.endVisit(typeDeclaration);
    }

    public boolean visit(MethodDeclaration methodDeclaration) {
      List<Object> row = new ArrayList<Object>();
      // Package is read from the compilation unit, and is an empty string for the default package.
      PackageDeclaration unitPackage = compilationUnit.getPackage();
      row.add(unitPackage == null ? "" : unitPackage.getName()
          .getFullyQualifiedName()); // Package
      row.add(JspParseUtil.toModifiersText(typeDeclaration.modifiers())); // Class
                                                                          // Modifiers
      row.add(typeDeclaration.getName().getIdentifier()); // Class Name
      row.add(BcBooleanUtil.toYN(methodDeclaration.isConstructor())); // Is
      // Constructor
      row.add(JspParseUtil.toModifiersText(methodDeclaration.modifiers())); // Method
      // Modifiers
      row.add(methodDeclaration.getName().getFullyQualifiedName()); // Method
      // Name
      row.add(methodDeclaration.parameters().size()); // 引数の数
      row.add(JspParseUtil.toParametersText(methodDeclaration.parameters())); // 引数
      // JDT gives null as the return type of a constructor.
      row.add(methodDeclaration.getReturnType2()); // 戻り値
      // Converts the declaration's character offset into a line number of the source file.
      row.add(compilationUnit.getLineNumber(methodDeclaration
          .getStartPosition()));
      row.add(currentFile.getParentFile().getPath());
      row.add(currentFile.getName());
      row.add(BcTimeUtil.toString(
          BcTimeUtil.toCalendar(currentFile.lastModified()),
          "yyyy/MM/dd HH:mm:ss"));
      // File size in bytes.
      row.add(currentFile.length());
      tableModel.addRow(row);

      // Visiting continues into the method body, where nested type declarations can add rows of
      // their own.
      return super.visit(methodDeclaration);
    }

  }

  class InnerFileCircuiter extends BcFileCircuiter {

    /**
     * List shared with parse, filled in the order the walk finds files.
     */
    List<File> fileList;

    public InnerFileCircuiter(List<File> fileList) {
      this.fileList = fileList;
    }

    public void fileWasFound(File file, int dirCount, int fileCount)
        throws Exception {
      if (isJavaFile(file.getName())) {
        // The count shown is the number of files gathered before this one, e.g. the third .java
        // file shows "(2)".
        setStatus(new StringBuilder("処理対象ファイルを検索中... (")
            .append(fileList.size()).append(")").append("\n")
            .append(file.getParentFile().getPath()).append("\n")
            .append(file.getName()).toString());
        fileList.add(file);
      }
    }
  }

  /**
   * Parses a fixed directory and prints "Done !"; the collected rows stay in tableModel and are
   * not printed.
   */
  public static void main(String args[]) {
    try {
      File file = new File("Y:/temp/java_source");
      XjpsJavaParser jpsParser = new XjpsJavaParser();
      jpsParser.parse(file);
      System.out.println("Done !");
    } catch (Exception ex) {
      BcLogUtil.error(ex);
      System.out.println("File " + args[0] + " not found.");
    }
  }

}
