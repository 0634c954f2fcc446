/*
 * Collects static helpers for building and laying out Swing and AWT screens, with no instances and
 * two pieces of shared static state: the replaceable exception handler and the font step sizeDiff.
 * Size helpers measure text through AwtFontUtil and add fixed pixel padding. getTextFieldSize is
 * the base that the radio button, check box, combo box and browse button sizes build on. Tree
 * helpers apply font, enabled, editable and opaque settings to a component and then recurse
 * through every child of any Container. Window helpers maximize, cascade, center, tile or
 * right-align windows using screen rectangles from AwtUtil, and further helpers build message
 * views, add combo items only when absent, route exceptions and create labelled buttons.
 */
package ext.lib.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcCompareUtil;
import ext.base.util.BcExceptionHandler;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcWords;
import ext.lib.awt.AwtFontUtil;
import ext.lib.awt.AwtImageHelper;
import ext.lib.awt.AwtUtil;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.TextComponent;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Swgライブラリのユーティリティクラスです。<br/>
 * SW(Swing), GUI関連のユーティリティクラス
 */
public final class SwgUtil
{
    // ══════════════════════════════════════
    // ベースメソッド
    // ══════════════════════════════════════
    // =====================================================
    // コンストラクタ
    // =====================================================
    /* コンストラクタ */
    private SwgUtil()
    {
        // The constructor is private, so the class is only used through its static methods.
        super();
    }

    // ══════════════════════════════════════
    // 般化・特化メソッド
    // ══════════════════════════════════════
    // =====================================================
    // ウィンドウ(窓)
    // =====================================================
    /**
     * Componentに対応するWindowを返します。<br/> 
     * 見つからない場合はnullを返します。
     */
    public static Window getWindow(Component target)
    {
        // A null target returns null before any lookup, so callers such as createDialog get null
        // instead of an exception.
        if (target == null)
        {
            return null;
        }
        /* Componentの対応するWindowを取得 */
        Window window = null;
        // A Window is its own window; for any other component SwingUtilities.windowForComponent
        // walks up to the enclosing window, which is null when the component is not yet inside
        // one.
        if (target instanceof Window)
        {
            window = (Window) target;
        } else
        {
            window = SwingUtilities.windowForComponent(target);
        }
        return window;
    }

    // =====================================================
    // 画面部品のサイズ算出メソッド
    // =====================================================
    /* 1文字分のサイズを文字数倍したサイズを取得 */
    public static Dimension getTextSize(
            JComponent target,
            int textLength)
    {
        // The width is scaled linearly from the size AwtFontUtil reports for a length of 1, and
        // the height is kept; for example, an 8x16 single size with textLength 10 gives 80x16, and
        // textLength 0 gives a zero width.
        Dimension dim = AwtFontUtil.getTextSize(target.getFont(), 1);
        dim = new Dimension(dim.width * textLength, dim.height);
        return dim;
    }

    /* テキストに最適なテキストフィールドのサイズを取得 */
    public static final int FIELD_MARGIN_H = 12;
    /**
     * Together with FIELD_MARGIN_H, this is the pixel padding that every getTextFieldSize overload
     * adds on each axis; the radio, check box, combo and browse sizes are built on top of it, so
     * changing either value shifts all of them.
     */
    public static final int FIELD_MARGIN_V = 12;

    public static Dimension getTextFieldSize(
            Font font,
            String text)
    {
        // Measures the actual string; for example, text measured at 50x15 gives a field of 62x27.
        Dimension textSize = AwtFontUtil.getTextSize(font, text);
        int width = textSize.width + FIELD_MARGIN_H;
        int height = textSize.height + FIELD_MARGIN_V;
        Dimension dim = new Dimension(width, height);
        return dim;
    }

    public static Dimension getTextFieldSize(
            Font font,
            int textLength,
            int rowMax)
    {
        // The row height is multiplied by rowMax before the margin is added once; with 8x16 per
        // character, textLength 10 and rowMax 3 give 92 wide and 16*3+12 = 60 high.
        Dimension textSize = AwtFontUtil.getTextSize(font, textLength);
        int width = textSize.width + FIELD_MARGIN_H;
        int height = textSize.height * rowMax + FIELD_MARGIN_V;
        Dimension dim = new Dimension(width, height);
        return dim;
    }

    public static Dimension getTextFieldSize(
            Font font,
            int textLength)
    {
        // Single-row form of the length-based size.
        return getTextFieldSize(font, textLength, 1);
    }

    public static Dimension getTextFieldSize(Font font)
    {
        // Sizes a one-character, one-row field; getBrowsButtonSize builds on this.
        return getTextFieldSize(font, 1);
    }

    /* テキストに最適なボタンのサイズを取得 */
    public static Dimension getButtonSize(AbstractButton button, String text)
    {
        // The width adds the text width, the left and right margin insets, the icon width and a
        // fixed 24; the height adds the text height and the top and bottom insets, is then raised
        // to at least the icon height, and gets a fixed 10. For example, text 40x15, margins of 2
        // and a 16x16 icon give 40+4+16+24 = 84 wide and max(19,16)+10 = 29 high.
        Dimension dim = AwtFontUtil.getTextSize(button.getFont(), text);
        int width = dim.width;
        if (button.getMargin() != null)
        {
            width += button.getMargin().left + button.getMargin().right;
        }
        if (button.getIcon() != null)
        {
            width += button.getIcon().getIconWidth();
        }
        width += 24;
        int height = dim.height;
        if (button.getMargin() != null)
        {
            height += button.getMargin().top + button.getMargin().bottom;
        }
        if (button.getIcon() != null)
        {
            height = Math.max(height, button.getIcon().getIconHeight());
        }
        height += 10;
        // The Dimension obtained from AwtFontUtil is overwritten in place and returned.
        dim.setSize(width, height);
        return dim;
    }

    public static Dimension getButtonSize(AbstractButton button)
    {
        // Sizes the button for the text it currently shows.
        return getButtonSize(button, button.getText());
    }

    /* テキストに最適なラジオボタンのサイズを取得 */
    public static Dimension getRadioButtonSize(
            Font font,
            String text)
    {
        // Adds 20 pixels of width to a text field size for the radio indicator; text measured at
        // 50x15 gives 82x27.
        Dimension dim = getTextFieldSize(font, text);
        dim.width += 20;
        return dim;
    }

    public static Dimension getRadioButtonSize(JRadioButton radioButton)
    {
        return getRadioButtonSize(radioButton.getFont(), radioButton.getText());
    }

    /* テキストに最適なチェックボタンのサイズを取得 */
    public static Dimension getCheckBoxSize(
            Font font,
            String text)
    {
        // Same as the radio size but with 18 extra pixels of width.
        Dimension dim = getTextFieldSize(font, text);
        dim.width += 18;
        return dim;
    }

    public static Dimension getCheckBoxSize(JCheckBox checkBox)
    {
        return getCheckBoxSize(checkBox.getFont(), checkBox.getText());
    }

    /* テキストに最適なコンボボタンのサイズを取得 */
    public static Dimension getComboBoxSize(
            Font font,
            int textLength)
    {
        // Uses the length-based field size plus 8 pixels of width, so the result depends on
        // character count, not on the actual items.
        Dimension dim = getTextFieldSize(font, textLength);
        dim.width += 8;
        return dim;
    }

    public static int getRowDiff(Font font)
    {
        // One sixth of a single character's height, using integer division; a height of 16 gives
        // 2, and any height under 6 gives 0.
        return AwtFontUtil.getTextSize(font, 1).height / 6;
    }

    public static int getColDiff(Font font)
    {
        // One sixth of a single character's width, using integer division; a width of 8 gives 1.
        return AwtFontUtil.getTextSize(font, 1).width / 6;
    }

    /* N文字に最適なフィールドのサイズを取得 */
    public static int getTextFieldWidth(
            Font font,
            int textLength)
            throws Exception
    {
        // Declares Exception, so callers must catch or rethrow it even though the body only
        // computes a size.
        return getTextFieldSize(font, textLength).width;
    }

    /* テキストに最適なフィールドのサイズを取得 */
    public static int getTextFieldHeight(
            Font font,
            String text)
    {
        // Height of a single-row field sized for the given text, including FIELD_MARGIN_V.
        return getTextFieldSize(font, text).height;
    }

    /* ブラウズボタンサイズ取得 */
    public static int getBrowsButtonHeight(
            Font font,
            String text)
    {
        // Gives the same height a text field gets for the same font and text, so a browse button
        // matches a field of that text.
        return getTextFieldSize(font, text).height;
    }

    /**
     * A package-visible, mutable point step that getBrowsButtonFont subtracts from the font size
     * and getBrowsButtonSize adds to it; changing it changes both results.
     */
    static int sizeDiff = 4;

    public static Font getBrowsButtonFont(Font font)
    {
        // Always uses the Dialog family in plain style, whatever the family and style of the
        // input; a 12-point input with sizeDiff 4 gives 8 points.
        return new Font("Dialog", Font.PLAIN, font.getSize() - sizeDiff);
    }

    public static Dimension getBrowsButtonSize(Font font)
    {
        // Measures a one-character field in a font sizeDiff points larger, then adds 24 pixels of
        // width and keeps that height; a 12-point input is measured at 16 points.
        Font tmpFont = new Font("Dialog", Font.PLAIN, font.getSize() + sizeDiff);
        Dimension textFieldSize = SwgUtil.getTextFieldSize(tmpFont);
        Dimension size = new Dimension(textFieldSize.width + 24, textFieldSize.height);
        return size;
    }

    // =====================================================
    // コンポーネントの位置を設定
    // =====================================================
    /* 絶対座標の指定 */
    public static void setLocation(
            Container container,
            Component target,
            double x,
            double y,
            /* （省略可(マイナスを指定した場合) = デフォルト値を設定） */
            double width,
            double height)
    {
        // A negative width or height falls back to the target's preferred size on that axis, while
        // zero is kept and gives a zero size; fractional values are truncated toward zero by the
        // int casts.
        if (width < 0)
        {
            width = target.getPreferredSize().width;
        }
        if (height < 0)
        {
            height = target.getPreferredSize().height;
        }
        target.setLocation((int) x, (int) y);
        target.setSize((int) width, (int) height);
        // Unlike the JComponent overload, this one leaves the container's layout manager in place,
        // so a non-null layout can later replace these bounds.
        container.add(target);
    }

    public static void setLocation(
            Container container,
            Component target,
            double x,
            double y)
    {
        // Passes the preferred size explicitly, which has the same effect as passing a negative
        // width and height.
        setLocation(container, target, x, y,
                target.getPreferredSize().width,
                target.getPreferredSize().height);
    }

    /* JComponentの絶対座標の指定 */
    public static void setLocation(
            JComponent container,
            JComponent target,
            double x,
            double y,
            /* （省略可(マイナスを指定した場合) = デフォルト値を設定） */
            double width,
            double height)
    {
        if (width < 0)
        {
            // Same fallback rule as the Container overload: a negative value uses the preferred
            // size, and zero is kept.
            width = target.getPreferredSize().width;
        }
        if (height < 0)
        {
            height = target.getPreferredSize().height;
        }
        target.setLocation((int) x, (int) y);
        target.setSize((int) width, (int) height);
        // Clearing the layout makes the absolute bounds stick, but it affects every child already
        // in the container, which from then on keeps only its current bounds.
        container.setLayout(null);
        container.add(target);
    }

    public static void setLocation(
            JComponent container,
            JComponent target,
            double x,
            double y)
    {
        // Preferred-size form of the JComponent overload, so it also clears the container's
        // layout.
        setLocation(container, target, x, y,
                target.getPreferredSize().width,
                target.getPreferredSize().height);
    }

    // =====================================================
    // コンポーネントの属性を設定
    // =====================================================
    // ===============
    // フォント
    // ===============
    /* フォント設定 */
    public static void setFont(
            Component target,
            Font font)
    {
        // The target gets the font first, then every child of a Container is visited depth-first;
        // since JComponents are Containers, a whole Swing subtree receives the same font.
        target.setFont(font);
        if (target instanceof Container)
        {
            Container container = (Container) target;
            Component[] components = container.getComponents();
            for (int i = 0; i < components.length; i++)
            {
                SwgUtil.setFont(components[i], font);
            }
        }
    }

    // ===============
    // 可否
    // ===============
    /* 可否設定（クラス対応) */
    public static void setEnabled(
            Component target,
            boolean enabled,
            Class targetClass)
    {
        // Only components whose class is targetClass or a subclass are switched, but the recursion
        // below runs for every Container regardless; with JButton.class, buttons nested in panels
        // are toggled while the panels keep their state.
        if (targetClass.isAssignableFrom(target.getClass()))
        {
            target.setEnabled(enabled);
        }
        if (target instanceof Container)
        {
            Container container = (Container) target;
            Component[] components = container.getComponents();
            for (int i = 0; i < components.length; i++)
            {
                SwgUtil.setEnabled(components[i], enabled, targetClass);
            }
        }
    }

    public static void setEnabled(
            Component target,
            boolean enabled)
    {
        // Component.class matches every component, so the whole subtree is switched.
        SwgUtil.setEnabled(target, enabled, Component.class);
    }

    public static void setEnabled(
            Collection<? extends Component> components,
            boolean enabled)
            throws Exception
    {
        // Only the listed components themselves are switched, with no recursion into their
        // children.
        for (Component component : components)
        {
            component.setEnabled(enabled);
        }
    }

    /**
     * Array form; like the Collection form, it does not recurse into children.
     */
    public static void setEnabled(
            Component[] components,
            boolean enabled)
    {
        for (int i = 0; i < components.length; i++)
        {
            components[i].setEnabled(enabled);
        }
    }

    /* 可否設定（制御コンポーネント単位）*/
    public static void setEnabledComponentUnit(
            Collection<? extends SwgComponentUnit> units,
            boolean enabled)
            throws Exception
    {
        // Each SwgComponentUnit applies enabled through its own setEnabled.
        for (SwgComponentUnit controlUnit : units)
        {
            controlUnit.setEnabled(enabled);
        }
    }

    // ===============
    // 変更可否
    // ===============
    /* 変更可否設定（ラジオに対応) */
    public static void setEditable(
            Component target,
            boolean editable)
    {
        // The checks run in order and only the first match applies: AWT and Swing text components
        // get setEditable, a JComboBox gets both editable and enabled, and AWT or Swing buttons,
        // radio buttons and check boxes included, are only enabled or disabled.
        if (TextComponent.class.isAssignableFrom(target.getClass()))
        {
            TextComponent textComponent = (TextComponent) target;
            textComponent.setEditable(editable);
        } else if (JTextComponent.class.isAssignableFrom(target.getClass()))
        {
            JTextComponent jTextComponent = (JTextComponent) target;
            jTextComponent.setEditable(editable);
        } else if (JComboBox.class.isAssignableFrom(target.getClass()))
        {
            JComboBox jComboBox = (JComboBox) target;
            jComboBox.setEditable(editable);
            jComboBox.setEnabled(editable);
        } else if (Button.class.isAssignableFrom(target.getClass()))
        {
            Button button = (Button) target;
            button.setEnabled(editable);
        } else if (AbstractButton.class.isAssignableFrom(target.getClass()))
        {
            AbstractButton abstractButton = (AbstractButton) target;
            abstractButton.setEnabled(editable);
        }
        // The recursion runs after the target itself for any Container, matched or not, so the
        // inner children of a JComboBox or a button are visited too.
        if (target instanceof Container)
        {
            Container container = (Container) target;
            Component[] components = container.getComponents();
            for (int i = 0; i < components.length; i++)
            {
                SwgUtil.setEditable(components[i], editable);
            }
        }
    }

    // ===============
    // 不透明
    // ===============
    /* 不透明設定（クラス対応) */
    public static void setOpaque(
            Component target,
            boolean opaque,
            Class targetClass)
    {
        // Only JComponents have setOpaque, so plain AWT components matching targetClass are
        // skipped while their children are still visited.
        if (targetClass.isAssignableFrom(target.getClass())
                && JComponent.class.isAssignableFrom(target.getClass()))
        {
            JComponent jComponent = (JComponent) target;
            jComponent.setOpaque(opaque);
        }
        if (target instanceof Container)
        {
            Container container = (Container) target;
            Component[] components = container.getComponents();
            for (int i = 0; i < components.length; i++)
            {
                SwgUtil.setOpaque(components[i], opaque, targetClass);
            }
        }
    }

    public static void setOpaque(
            Component target,
            boolean opaque)
    {
        // Component.class matches everything, so every JComponent in the subtree is changed.
        SwgUtil.setOpaque(target, opaque, Component.class);
    }

    public static void setOpaque(
            Component[] components,
            boolean opaque)
    {
        // Each element's whole subtree is changed, unlike setEnabled(Component[]), which touches
        // only the elements.
        for (int i = 0; i < components.length; i++)
        {
            SwgUtil.setOpaque(components[i], opaque);
        }
    }

    // =====================================================
    // コンポーネントの大きさ設定
    // =====================================================
    /* 横幅設定（縦幅維持) */
    public static void setPreferredWidth(
            Component target,
            int width)
    {
        // Keeps the current preferred height; after setPreferredSize the component reports this
        // fixed size instead of computing one.
        Dimension dim1 = target.getPreferredSize();
        Dimension dim2 = new Dimension(width, dim1.height);
        target.setPreferredSize(dim2);
    }

    /* 縦幅設定（横幅維持) */
    public static void setPreferredHeight(
            Component target,
            int height)
    {
        // Keeps the current preferred width and fixes the preferred size to the result.
        Dimension dim1 = target.getPreferredSize();
        Dimension dim2 = new Dimension(dim1.width, height);
        target.setPreferredSize(dim2);
    }

    /* 横幅追加（縦幅維持) */
    public static void addPreferredWidth(
            Component target,
            int width)
    {
        // Adds to the current preferred width, so a negative value shrinks it and two calls add
        // twice; the height is kept.
        Dimension dim1 = target.getPreferredSize();
        Dimension dim2 = new Dimension(dim1.width + width, dim1.height);
        target.setPreferredSize(dim2);
    }

    /* 縦幅追加（横幅維持) */
    public static void addPreferredHeight(
            Component target,
            int height)
    {
        // Adds to the current preferred height; the width is kept.
        Dimension dim1 = target.getPreferredSize();
        Dimension dim2 = new Dimension(dim1.width, dim1.height + height);
        target.setPreferredSize(dim2);
    }

    // =====================================================
    // その他のコンポーネント用汎用メソッド
    // =====================================================
    /* rootまで全てのコンポーネントのEnabled状態を取得 */
    public static boolean isEnabledToRoot(Component target)
    {
        // Walks from the target up the parent chain and stops at the first disabled component, the
        // target included; a null target or an all-enabled chain returns true.
        boolean enable = true;
        Component comp = target;
        while (comp != null)
        {
            if (!comp.isEnabled())
            {
                enable = false;
                break;
            }
            comp = comp.getParent();
        }
        return enable;
    }

    // =====================================================
    // スクリーン座標設定メソッド
    // =====================================================
    // 絶対座標が必要な場合は AwtUtilで
    /**
     * ウィンドウを最大化します。
     */
    public static void setWindowMax(Window window)
    {
        // A Frame is maximized through its extended state, while any other window, such as a
        // dialog, is given the bounds from AwtUtil.getWindowRectangleMax.
        if (window instanceof Frame)
        {
            Frame frame = (Frame) window;
            /* フレーム最大化 */
            frame.setExtendedState(Frame.MAXIMIZED_BOTH);
        } else
        {
            /* 最大表示のウインドウの位置とサイズ設定 */
            Rectangle windowRectangleMax = AwtUtil.getWindowRectangleMax();
            window.setBounds(windowRectangleMax);
        }
    }

    /** ウィンドウを基準位置からの重ねメソッド */
    public static void setCascadeRectangle(
            Window window,
            int baseX,
            int baseY,
            double ratio)
            throws Exception
    {
        // The size comes from AwtUtil.calcDimensionByRatio for the ratio, and
        // AwtUtil.calcCascadeRectangle places that size relative to the base point.
        Dimension dimension = AwtUtil.calcDimensionByRatio(ratio);
        /* 重ね子ウインドウ表示位置サイズ算出 */
        Rectangle cascadeRectangle = AwtUtil.calcCascadeRectangle(
                baseX, baseY, dimension.width, dimension.height);
        /* 重ね子ウインドウの位置とサイズを設定 */
        window.setBounds(cascadeRectangle);
    }

    /** ウィンドウを親からの重ねメソッド */
    public static void setCascadeRectangle(
            Window window,
            Component baseComponent,
            double ratio)
            throws Exception
    {
        /* 位置合わせ対象の取得 */
        Window baseWindow = SwgUtil.getWindow(baseComponent);
        /* 基準のウインドウの位置とサイズ取得 */
        Rectangle baseRectangle = baseWindow.getBounds();
        /* 重なるメソッド */
        SwgUtil.setCascadeRectangle(window, baseRectangle.x, baseRectangle.y, ratio);
    }

    /**
     * コンポーネントを画面中央に配置します。<br/> 
     * 矩形サイズは指定できます。
     */
    public static void setCenter(
            Component target,
            double width,
            double height)
    {
        // The requested size is clamped to the width and height of the maximum window rectangle,
        // and the offsets use only that width and height, not the rectangle's x and y.
        Rectangle windowRectangleMax = AwtUtil.getWindowRectangleMax();
        /* 引数サイズが正しいかどうかチェック */
        double tmpWidth = Math.min(windowRectangleMax.width, width);
        double tmpHeight = Math.min(windowRectangleMax.height, height);
        /* 中心にするための位置の設定 */
        target.setSize((int) tmpWidth, (int) tmpHeight);
        // For example, a 1920x1040 area with a request of 800x600 gives a location of (560, 220);
        // a request 3000 wide is clamped to 1920 and placed at x 0.
        target.setLocation(
                ((windowRectangleMax.width - (int) tmpWidth) / 2),
                (windowRectangleMax.height - (int) tmpHeight) / 2);
    }

    /* コンポーネントを余白を指定して画面中央に配置 */
    public static void setCenter(
            Component target,
            double margin)
    {
        // The margin is cast to int before doubling, so 50.7 removes 100 pixels per axis; a
        // 1920x1040 area with margin 50 gives 1820x940 at (50, 50).
        Rectangle windowRectangleMax = AwtUtil.getWindowRectangleMax();
        /* 中心にするための位置の設定 */
        double tmpWidth = windowRectangleMax.width - (int) margin * 2;
        double tmpHeight = windowRectangleMax.height - (int) margin * 2;
        SwgUtil.setCenter(target, tmpWidth, tmpHeight);
    }

    /**
     * コンポーネントに割合で矩形をセットします。
     */
    public static void setCenterByRatio(
            Window target,
            double ratio)
            throws Exception
    {
        // The size from AwtUtil.calcDimensionByRatio is centered and clamped by setCenter.
        Dimension windowSize = AwtUtil.calcDimensionByRatio(ratio);
        SwgUtil.setCenter(target, windowSize.width, windowSize.height);
    }

    /**
     * コンポーネントを画面の右側に配置します。<br/> 
     * スクリーンが小さい場合は数値がマイナスになります。
     */
    public static void setSelectWindow(Component target)
    {
        // Uses a fixed width of 480 and the screen height minus 64, placed 20 pixels from the
        // right edge and 20 from the top; a 1920x1080 screen gives 480x1016 at (1420, 20).
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        target.setSize(480, dim.height - 64);
        target.setLocation(
                dim.width - 480 - 20,
                20);
    }

    /** コンポーネントからダイアログを生成 */
    public static SwgDialog createDialog(Component target)
    {
        /* ターゲットを持つウィンドウ取得 */
        Window parentWindow = SwgUtil.getWindow(target);
        // When the target has no window, a new SwgFrame becomes the parent.
        if (parentWindow == null)
        {
            parentWindow = new SwgFrame();
        }
        /* 親フレーム・ダイアログとなるJavaDialog */
        SwgDialog dialog = null;
        // The parent's kind chooses the SwgDialog constructor; a Window that is neither a Frame
        // nor a Dialog leaves the dialog null, and null is returned.
        if (parentWindow instanceof Frame)
        {
            dialog = new SwgDialog((Frame) parentWindow);
        } else if (parentWindow instanceof Dialog)
        {
            dialog = new SwgDialog((Dialog) parentWindow);
        }
        return dialog;
    }

    // =====================================================
    // 複数画面表示制御
    // =====================================================

    /**
     * 表示しているウィンドウ群を重ならないように配置します。<br/> 
     * タイル状に配置します。
     * 
     * @param windowList
     *            ウィンドウ群
     * @param colMax
     *            横配置次元数
     * @param rowMax
     *            縦配置次元数
     */
    public static void windowTiles(
            List<Window> windowList,
            int colMax,
            int rowMax)
    {
        // The area is split into colMax columns and rowMax rows, and both must be above zero; a
        // colMax of 0 makes i / colMax throw ArithmeticException for a non-empty list.
        Rectangle windowRectangleMax = AwtUtil.getWindowRectangleMax();
        int windowWidth = (int) (windowRectangleMax.getWidth() / colMax);
        int windowHeight = (int) (windowRectangleMax.getHeight() / rowMax);
        for (int i = 0; i < windowList.size(); i++)
        {
            // colCnt is i modulo colMax plus 1, and rowCnt is i divided by colMax plus 1, so
            // windows fill rows left to right; with colMax 3, index 4 gets column 2 and row 2 at
            // (windowWidth, windowHeight).
            int colCnt = (i - (i / colMax) * colMax) + 1;
            int rowCnt = (i / colMax) + 1;
            int x = (colCnt - 1) * windowWidth;
            int y = (rowCnt - 1) * windowHeight;
            Window window = windowList.get(i);
            // Windows past colMax*rowMax keep going onto new rows below the area, and positions
            // are measured from the origin, not from the rectangle's x and y.
            window.setSize(windowWidth, windowHeight);
            window.setLocation(x, y);
        }
    }

    // =====================================================
    // 文字列操作
    // =====================================================
    /** HTML文字列で指定する場合のタグ挿入時に使用 */
    public static void setHtmlDisabled(
            JComponent jComponent,
            boolean disabled)
    {
        // ─────────────────────────────
        // htmlの無視設定
        // ─────────────────────────────
        jComponent.putClientProperty("html.disable", disabled);
    }

    //++++++++++++++++++++++++++
    // メッセージ作成
    //++++++++++++++++++++++++++
    /**
     * メッセージを作成します。<br/> 
     * 対象件名に関する情報(コレクション等構造複雑)はElementで出力します。<br/> 
     * 対応外の対象は通常の文字列変換で出力します。<br/> 
     * また結果は文字列返却のみとします。
     * 
     * @param subject
     *            件名
     * @param elementCollection
     *            内容の要素コレクション
     * @param appendix
     *            付加文章
     * @return 対象要素の文字列
     */
    public static String createMessage(
            String subject,
            Collection elementCollection,
            Object appendix)
    {
        /* 文章要素出力 */
        StringBuilder sb = new StringBuilder();
        // The body comes from the BcMessageCreator singleton; a non-null appendix is added after a
        // blank line as body + "\n\n" + appendix, while a null appendix adds nothing, not even the
        // separator.
        BcMessageCreator messageCreator = BcMessageCreator.getInstance();
        sb.append(messageCreator.createMessage(subject, elementCollection));
        if (appendix != null)
        {
            sb.append("\n\n");
            sb.append(appendix);
        }
        return sb.toString();
    }

    public static Component createMessageComponent(
            String subject,
            Collection elementCollection,
            Object appendix)
    {
        // The message is shown read-only in a SwgTextArea wrapped in a JScrollPane, and the scroll
        // pane is what gets returned; a failure constructing the text area is logged through
        // BcLogUtil.
        String sb = createMessage(subject, elementCollection, appendix);
        SwgTextArea textArea = null;
        try
        {
            textArea = new SwgTextArea();
        } catch (Exception ex)
        {
            BcLogUtil.error(ex);
        }
        textArea.setEditable(false);
        textArea.setText(sb.toString());
        JScrollPane scrollPane = new JScrollPane(textArea);
        return scrollPane;
    }

    public static Component createMessageComponent(
            String subject,
            Collection elementCollection)
    {
        // Passes a null appendix, so no blank lines follow the message.
        return createMessageComponent(subject, elementCollection, null);
    }

    public static Component createMessageComponent(
            String subject,
            Object element)
    {
        // Wraps the single element in a one-element list; a caller whose argument is statically a
        // Collection binds to the Collection overload instead, because it is more specific.
        List elementList = new ArrayList();
        elementList.add(element);
        return createMessageComponent(subject, elementList);
    }

    //++++++++++++++++++++++++++
    // コンボボックス
    //++++++++++++++++++++++++++
    /**
     * コンボボックスに要素が存在しない場合に追加します。<br/>
     * 項目を選択状態にすることもできます。<br/>
     * 処理成功結果としては、コンボに存在したか否かで決定されます。
     */
    public static boolean addItemNotExists(
            JComboBox comboBox,
            Object item1,
            boolean doSelected)
            throws Exception
    {
        /* コンボに存在するかチェック */
        for (int i = 0; i < comboBox.getItemCount(); i++)
        {
            /* 項目取得 */
            Object item2 = comboBox.getItemAt(i);
            /* 同一判定 */
            if (BcCompareUtil.equals(item1, item2, true))
            {
                /* 選択処理 */
                if (doSelected)
                {
                    // A match found through BcCompareUtil.equals selects item1, not the stored
                    // item, and reports false because nothing was added.
                    comboBox.setSelectedItem(item1);
                }
                /* コンボに存在した場合は処理失敗 */
                return false;
            }
        }
        /* 該当項目が存在しなかったので項目追加 */
        comboBox.addItem(item1);
        /* 選択処理 */
        if (doSelected)
        {
            // A missing item is appended at the end and optionally selected; for example, with A
            // and B present, adding C returns true with 3 items, and adding A again returns false
            // with 2.
            comboBox.setSelectedItem(item1);
        }
        return true;
    }

    //**********************************************************************
    // Exception関係
    //**********************************************************************
    //===================
    // 例外処理
    //===================
    protected static BcExceptionHandler exceptionHandler = new SwgExceptionHandler();
    
    /**
     * Returns the shared handler that exceptionHandle delegates to, initially a
     * SwgExceptionHandler.
     */
    public static BcExceptionHandler getExceptionHandler()
    {
        return exceptionHandler;
    }
    public static void setExceptionHandler(BcExceptionHandler exceptionHandler)
    {
        // Replaces the handler for every later exceptionHandle call; setting null switches to the
        // built-in fallback below.
        SwgUtil.exceptionHandler = exceptionHandler;
    }
    
    public static void exceptionHandle(Throwable th, Object source)
    {
        // A non-null handler receives every call; otherwise the message from
        // BcLogUtil.convertMessage is shown in an error dialog when the source is a Component, or
        // is logged when it is not.
        if(exceptionHandler != null)
        {
            exceptionHandler.handleException(th, source);
            
        } else
        {
            try
            {
                /* 例外の詳細情報を取得 */
                Object msg = BcLogUtil.convertMessage(th);
                /* ターゲットがあり、メッセージ表示対応の場合 */
                if (source instanceof Component)
                {
                    // The dialog is placed relative to the source component and titled with the
                    // BcWords exception word.
                    Component parentComponent = (Component) source;
                    JOptionPane.showMessageDialog(parentComponent, msg, BcWords.getInstance().exception,
                            JOptionPane.ERROR_MESSAGE);
                }
                /* 例外処理 */
                else
                {
                    BcLogUtil.error(msg);
                }
            } catch (Exception ex)
            {
                // Exceptions raised while building or showing the fallback message are logged, not
                // thrown, so the fallback path does not pass them to the caller.
                BcLogUtil.error(ex);
            }
        }
    }

    public static String toPositionName(int index)
            throws Exception
    {
        // Maps 0 to center, 1 to top, 2 to left, 3 to bottom and 4 to right using the BcWords
        // singleton; any other index throws an Exception that carries the index, such as
        // ERROR:positionId=7.
        switch (index)
        {
            case 0:
            {
                return BcWords.getInstance().center;
            }
            case 1:
            {
                return BcWords.getInstance().top;
            }
            case 2:
            {
                return BcWords.getInstance().left;
            }
            case 3:
            {
                return BcWords.getInstance().bottom;
            }
            case 4:
            {
                return BcWords.getInstance().right;
            }
            default:
            {
                throw new Exception("ERROR:positionId=" + index);
            }
        }
    }

    //**********************************************************************
    // ボタン
    //**********************************************************************
    /**
     * 汎用OKボタンを作成します。
     * 
     * @return	OKボタン
     */
    public static SwgButton createOkButton(String name, String description)
            throws Exception
    {
        // Each icon button factory follows the same steps: it creates a SwgButton, sets the text
        // and tooltip (a null description leaves no tooltip), and sets an icon built from a named
        // image through AwtImageHelper.
        SwgButton button = new SwgButton();
        /* 名前 */
        button.setText(name);
        /* 説明ツールチップ */
        button.setToolTipText(description);
        /* アイコン */
        ImageIcon imageIcon = new ImageIcon(AwtImageHelper.getImageAsIcon("check_64x64.png"));
        // The image returned by AwtImageHelper.getImageAsIcon for check_64x64.png is wrapped in an
        // ImageIcon and becomes the button's icon.
        button.setIcon(imageIcon);
        return button;
    }

    /**
     * Default form using the BcWords ok word and no tooltip.
     */
    public static SwgButton createOkButton()
            throws Exception
    {
        /* 名前 */
        return createOkButton(BcWords.getInstance().ok, null);
    }

    /**
     * 汎用Cancelボタンを作成します。
     * 
     * @return	Cancelボタン
     */
    public static SwgButton createCancelButton(String name, String description)
            throws Exception
    {
        // Same steps as the OK button, with the cancel image.
        SwgButton button = new SwgButton();
        /* 名前 */
        button.setText(name);
        /* 説明ツールチップ */
        button.setToolTipText(description);
        /* アイコン */
        ImageIcon imageIcon = new ImageIcon(AwtImageHelper.getImageAsIcon("cancel_64x64.png"));
        button.setIcon(imageIcon);
        return button;
    }

    public static SwgButton createCancelButton()
            throws Exception
    {
        // Default form using the BcWords cancel word and no tooltip.
        return createCancelButton(BcWords.getInstance().cancel, null);
    }

    /**
     * 汎用Openボタンを作成します。
     * 
     * @return	Openボタン
     */
    public static SwgButton createOpenButton(String name, String description)
            throws Exception
    {
        // Same steps, with the folder_up image.
        SwgButton button = new SwgButton();
        /* 名前 */
        button.setText(name);
        /* 説明ツールチップ */
        button.setToolTipText(description);
        /* アイコン */
        ImageIcon imageIcon = new ImageIcon(AwtImageHelper.getImageAsIcon("folder_up_64x64.png"));
        button.setIcon(imageIcon);
        return button;
    }

    public static SwgButton createOpenButton()
            throws Exception
    {
        // Default form using the BcWords open word.
        return createOpenButton(BcWords.getInstance().open, null);
    }

    /**
     * 汎用Addボタンを作成します。
     * 
     * @return	Addボタン
     */
    public static SwgButton createAddButton(String name, String description)
            throws Exception
    {
        // Same steps, with the add image.
        SwgButton button = new SwgButton();
        /* 名前 */
        button.setText(name);
        /* 説明ツールチップ */
        button.setToolTipText(description);
        /* アイコン */
        ImageIcon imageIcon = new ImageIcon(AwtImageHelper.getImageAsIcon("add_64x64.png"));
        button.setIcon(imageIcon);
        return button;
    }

    public static SwgButton createAddButton()
            throws Exception
    {
        // Default form using the BcWords add word.
        return createAddButton(BcWords.getInstance().add, null);
    }

    /**
     * 汎用Deleteボタンを作成します。
     * 
     * @return	Deleteボタン
     */
    public static SwgButton createDeleteButton(String name, String description)
            throws Exception
    {
        // Same steps, and it reuses the same cancel image name as the Cancel button, so both
        // buttons show the same icon.
        SwgButton button = new SwgButton();
        /* 名前 */
        button.setText(name);
        /* 説明ツールチップ */
        button.setToolTipText(description);
        /* アイコン */
        ImageIcon imageIcon = new ImageIcon(AwtImageHelper.getImageAsIcon("cancel_64x64.png"));
        button.setIcon(imageIcon);
        return button;
    }

    public static SwgButton createDeleteButton()
            throws Exception
    {
        // Default form using the BcWords delete word.
        return createDeleteButton(BcWords.getInstance().delete, null);
    }

    /**
     * 汎用Editボタンを作成します。
     * 
     * @return	Editボタン
     */
    public static SwgButton createEditButton(String name, String description)
            throws Exception
    {
        // Same steps, with the edit image.
        SwgButton button = new SwgButton();
        /* 名前 */
        button.setText(name);
        /* 説明ツールチップ */
        button.setToolTipText(description);
        /* アイコン */
        ImageIcon imageIcon = new ImageIcon(AwtImageHelper.getImageAsIcon("edit_64x64.png"));
        button.setIcon(imageIcon);
        return button;
    }

    public static SwgButton createEditButton()
            throws Exception
    {
        // Default form using the BcWords edit word.
        return createEditButton(BcWords.getInstance().edit, null);
    }

    /**
     * 汎用OpenDirectoryボタンを作成します。
     * 
     * @return	OpenDirectoryボタン
     */
    public static SwgButton createOpenDirectoryButton(String name, String description)
            throws Exception
    {
        // Same steps, with the folder_opened image, which differs from the Open button's folder_up
        // image.
        SwgButton button = new SwgButton();
        /* 名前 */
        button.setText(name);
        /* 説明ツールチップ */
        button.setToolTipText(description);
        /* アイコン */
        ImageIcon imageIcon = new ImageIcon(AwtImageHelper.getImageAsIcon("folder_opened_64x64.png"));
        button.setIcon(imageIcon);
        return button;
    }

    public static SwgButton createOpenDirectoryButton()
            throws Exception
    {
        // Default form using the BcWords openDirectory word.
        return createOpenDirectoryButton(BcWords.getInstance().openDirectory, null);
    }

    /**
     * 汎用Executeボタンを作成します。
     * 
     * @return	Executeボタン
     */
    public static SwgButton createExecuteButton(String name, String description)
            throws Exception
    {
        // Same steps, with the bullet_triangle_blue image.
        SwgButton button = new SwgButton();
        /* 名前 */
        button.setText(name);
        /* 説明ツールチップ */
        button.setToolTipText(description);
        /* アイコン */
        ImageIcon imageIcon = new ImageIcon(AwtImageHelper.getImageAsIcon("bullet_triangle_blue_64x64.png"));
        button.setIcon(imageIcon);
        return button;
    }

    public static SwgButton createExecuteButton()
            throws Exception
    {
        // Default form using the BcWords execute word.
        return createExecuteButton(BcWords.getInstance().execute, null);
    }

    /**
     * 汎用全選択ボタンを作成します。
     * 
     * @return	全選択ボタン
     */
    public static SwgButton createSelectAllBbutton(String name, String description)
            throws Exception
    {
        // Unlike the factories above, this one sets no icon, only text and tooltip.
        SwgButton button = new SwgButton();
        /* 名前 */
        button.setText(name);
        /* 説明ツールチップ */
        button.setToolTipText(description);
        return button;
    }

    public static SwgButton createSelectAllBbutton()
            throws Exception
    {
        // Uses the toPlain() form of the BcWords selectAll entry as the text.
        return createSelectAllBbutton(BcWords.getInstance().selectAll.toPlain(), null);
    }

    /**
     * 汎用全解除ボタンを作成します。
     * 
     * @return	全解除ボタン
     */
    public static SwgButton createReleaseAllButton(String name, String description)
            throws Exception
    {
        // Text and tooltip only, with no icon, like the select-all button.
        SwgButton button = new SwgButton();
        /* 名前 */
        button.setText(name);
        /* 説明ツールチップ */
        button.setToolTipText(description);
        return button;
    }

    public static SwgButton createReleaseAllButton()
            throws Exception
    {
        // Uses the toPlain() form of the BcWords releaseAll entry as the text.
        return createReleaseAllButton(BcWords.getInstance().releaseAll.toPlain(), null);
    }
}
