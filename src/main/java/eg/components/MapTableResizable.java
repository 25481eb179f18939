package eg.components;

import eg.chart.Point;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.Timer;

/**
 * Swing panel that shows an integer table over two resizable axes. Each axis holds boundary
 * values, so a table with N row boundaries and M column boundaries has (N-1) x (M-1) cells. The
 * boundaries can be dragged with the mouse or moved with the keyboard. The panel also draws a
 * colour gradient over the cells, a pointer, optional trace overlays and outlined rectangular
 * areas.
 */
public class MapTableResizable extends JPanel {

    private MapTablePanel tablePanel;
    private AxisTable rowAxis;
    private AxisTable colAxis;
    private int[][] data;
    private final ArrayList<ActionListener> changeUserListener = new ArrayList<>();
    private final ArrayList<ActionListener> changeAxisListener = new ArrayList<>();
    private Timer repaintLaterTimer;
    private boolean pointVisible = true;
    private boolean extraPointVisible = false;
    private Point[] pointTrace;
    private int[][] traceData;
    private boolean dotTraceVisible = false;
    private boolean circleTraceVisible = false;
    private boolean pathTraceVisible = false;
    private boolean anyTraceVisible = false;
    private float pointX = 0.0f;
    private float pointY = 0.0f;
    private float extraPointY = 0.0f;
    private float pointLastX = 0.0f;
    private float pointLastY = 0.0f;
    private int pointSize = 9;
    private int sXbegin = -1;
    private int sYbegin = -1;
    private int sXend = -1;
    private int sYend = -1;
    private final ArrayList<RectangularArea> rectangularAreas = new ArrayList<>();
    private static final int EPI_STR_THICK = 6;
    // parameters
    private boolean unsigned = false;
    private int dotPos = 0;
    private int minValue = -50;
    private int maxValue = 50;
    private int stepPlusMinus = 1;
    private int stepPageUpDown = 5;
    private boolean hideZeros = false;
    private boolean enabledAxis = true;
    private Color borderColor = new Color(0x8C, 0x8C, 0x8C);
    private Color textColor = new Color(0x32, 0x32, 0x32);
    private Color axisSelectedColor = Color.BLUE;
    private Color selectedColor = new Color(0x32, 0x32, 0x32);
    private Color defaultCellColor = new Color(0xFF, 0xFF, 0xFF);
    private Color hiColor = new Color(0xF0, 0x46, 0x46);
    private Color lowColor = new Color(0x46, 0x46, 0xF0);
    private Color pointerColor = new Color(0, 0, 0);
    private Color extraPointerColor = new Color(0, 0, 0);
    private Color traceDotsColor = new Color(0xAA388EDF, true);
    private Color tracePathColor = new Color(0x2020D612, true);
    private Color traceCirclesColor = new Color(0x2020D612, true);
    private Stroke tracePathStroke = new BasicStroke(3.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 4.0f);
    private JButton settingsButton;

    /**
     * Конструктор класса
     */
    public MapTableResizable() {
        setBackground(Color.white);
        rowAxis = new AxisTable(
                "ms",
                new float[]{
                        0, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26,
                        27
                }
        );
        colAxis = new AxisTable(
                "RPM",
                new float[]{
                        0, 1000, 1500, 2000, 2500, 3000, 3500, 4000, 4500, 5000, 5500, 6000, 6500, 7000, 7500, 8000
                }
        );
        initData();
        colAxis.frameColor = new Color(0xDC, 0xDC, 0xDC);
        rowAxis.setDotPos(1);
        rowAxis.stepValue = 0.1f;
        colAxis.stepValue = 50;
        setLayout(new GridBagLayout());
        tablePanel = new MapTablePanel();
        tablePanel.setBorder(BorderFactory.createEmptyBorder(
                0, 0, 0, 0));
        tablePanel.setLayout(null);
        TableMouseListener mouseListener = new TableMouseListener();
        tablePanel.addMouseListener(mouseListener);
        tablePanel.addMouseMotionListener(mouseListener);
        tablePanel.addKeyListener(new TableKeyListener());
        // A non-repeating timer that backs repaintLater.
        repaintLaterTimer = new Timer(200, new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent ae) {
                tablePanel.repaint();
            }
        });
        repaintLaterTimer.setRepeats(false);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0d;
        gridBagConstraints.weighty = 1.0d;
        add(tablePanel, gridBagConstraints);
        // добавление правой оси Y
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.weighty = 1.0d;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        add(rowAxis.scroll, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 5, 0);
        add(rowAxis.plusButton, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 5, 0);
        add(rowAxis.minusButton, gridBagConstraints);
        // добавление нижней оси X
        colAxis.scroll.setOrientation(JScrollBar.HORIZONTAL);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0d;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        add(colAxis.scroll, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.insets = new Insets(5, 0, 0, 5);
        add(colAxis.plusButton, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.insets = new Insets(5, 0, 0, 5);
        add(colAxis.minusButton, gridBagConstraints);
    }

    /**
     * Метод устанавливает значение, обрабатываемое как беззнаковое.
     * Важно если ячейка заполнена расчетным значением выходящим за пределы signed значения.
     *
     * @param pState состояние (вкл/выкл)
     */
    public void setUnsigned(boolean pState) {
        this.unsigned = pState;
    }

    /**
     * Метод устанавливает значение в соответствующую ячейку таблицы
     *
     * @param pRow   номер строки
     * @param pCol   номер колонки
     * @param pValue устанавливаемое значение
     */
    public void setValue(int pRow, int pCol, int pValue) {
        data[pRow][pCol] = pValue;
    }

    /**
     * Метод устанавливает количество знаков после запятой в отображении содержимого таблицы (dotPos=3 --> 0.000)
     *
     * @param pPos количество знаков после запятой
     */
    public void setDotPos(int pPos) {
        this.dotPos = pPos;
    }

    /**
     * Метод устанавливает минимальное значение для перехвата цветовой индикацией
     *
     * @param pMin новое минимальное значение для перехвата цветовой индикацией
     */
    public void setMinValue(int pMin) {
        this.minValue = pMin;
    }

    /**
     * Метод устанавливает максимальное значение для перехвата цветовой индикацией
     *
     * @param pMax новое максимальное значение для перехвата цветовой индикацией
     */
    public void setMaxValue(int pMax) {
        this.maxValue = pMax;
    }

    /**
     * Метод устанавливает шаг с которым происходит изменение значение таблицы по сигналам +/- с клавиатуры
     *
     * @param pStep новый шаг +/-
     */
    public void setStepPlusMinus(int pStep) {
        stepPlusMinus = pStep;
    }

    /**
     * Метод устанавливает шаг с которым происходит изменение значение таблицы по сигналу PageUp/Down с клавиатуры
     *
     * @param pStep новый шаг PageUp/PageDown
     */
    public void setStepPageUpDown(int pStep) {
        stepPageUpDown = pStep;
    }

    /**
     * Метод задает состояние отображения нулевых значений в таблице
     *
     * @param pState новое состояние (вкл/выкл)
     */
    public void setHideZeros(boolean pState) {
        hideZeros = pState;
        repaintLater();
    }

    /**
     * Turning axis editing off also drops any boundary selection, so no drag or key can move one.
     */
    public void setEnableAxisRes(boolean pState) {
        enabledAxis = pState;
        if (!enabledAxis) {
            rowAxis.selected = colAxis.selected = -1;
        }
    }

    /**
     * Метод устанавливает цвет границ осей.
     *
     * @param pColor новый цвет
     */
    public void setColorBorder(Color pColor) {
        borderColor = pColor;
        repaintLater();
    }

    /**
     * Метод устанавливает цвет текста осей.
     *
     * @param pColor новый цвет
     */
    public void setColorText(Color pColor) {
        textColor = pColor;
        repaintLater();
    }

    /**
     * Метод устанавливает цвет текста выделенной оси.
     *
     * @param pColor новый цвет
     */
    public void setColorSelectedAxis(Color pColor) {
        axisSelectedColor = pColor;
        repaintLater();
    }

    /**
     * Метод устанавливает цвет выделения в таблице
     *
     * @param pColor новый цвет
     */
    public void setColorSelected(Color pColor) {
        selectedColor = pColor;
        repaintLater();
    }

    /**
     * Метод устанавливает цвет ячеек для нулевых значений
     *
     * @param pColor новый цвет
     */
    public void setDefaultCellColor(Color pColor) {
        defaultCellColor = pColor;
        repaintLater();
    }

    /**
     * Метод устанавливает цвет ячеек для положительных значений
     *
     * @param pColor новый цвет
     */
    public void setColorHiValue(Color pColor) {
        hiColor = pColor;
        repaintLater();
    }

    /**
     * Метод устанавливает цвет ячеек для отрицательных значений
     *
     * @param pColor новый цвет
     */
    public void setColorLowValue(Color pColor) {
        lowColor = pColor;
        repaintLater();
    }

    /**
     * Метод устанавливает цвет графического указателя точки
     *
     * @param pColor новый цвет
     */
    public void setColorPointer(Color pColor) {
        pointerColor = pColor;
        repaintLater();
    }

    /**
     * Метод устанавливает цвет дополнительного указателя точки на диаграмме.
     *
     * @param pColor новый цвет
     */
    public void setColorExtraPointer(Color pColor) {
        extraPointerColor = pColor;
        repaintLater();
    }

    /**
     * Метод устанавливает цвет пути трассировки.
     *
     * @param color новый цвет
     */
    public void setTracePathColor(Color color) {
        // Only the RGB channels are taken. Alpha is forced to 0x20 so overlapping path segments
        // build up density.
        this.tracePathColor = new Color(color.getRed(), color.getGreen(), color.getBlue(), 0x20);
        repaintLater();
    }

    /**
     * Метод устанавливает цвет точек трассировки.
     *
     * @param color цвет точек трассировки
     */
    public void setTraceDotsColor(Color color) {
        // Dots are always drawn fully opaque, whatever alpha the given colour has.
        this.traceDotsColor = new Color(color.getRed(), color.getGreen(), color.getBlue(), 0xFF);
        repaintLater();
    }

    /**
     * Метод устанавливает цвет кружков трассировки.
     *
     * @param color новый цвет кружков трассировки
     */
    public void setTraceCirclesColor(Color color) {
        // The alpha here is ignored when painting, where each cell's visit count replaces it.
        this.traceCirclesColor = new Color(color.getRed(), color.getGreen(), color.getBlue(), 0x20);
        repaintLater();
    }

    /**
     * Метод устанавливает значение определенной колонки или строки осей
     *
     * @param pNr    номер элемента в столбце (значения кроме первого)
     * @param pValue значение устанавливаемого деления
     */
    public void setRowValue(int pNr, float pValue) {
        // Index 0 is never changed, which keeps the axis start fixed. Only the upper bound is
        // checked against the length, and nothing is repainted.
        if ((pNr < rowAxis.value.length) && (pNr > 0)) {
            rowAxis.value[pNr] = pValue;
        }
    }

    /**
     * Метод устанавливает новую модель значений для строки
     *
     * @param pModel новая модель значений
     */
    public void setRowModel(float[] pModel) {
        // Changing either model rebuilds the table, so all cell data is lost. Zoom and boundary
        // selection are also reset by initModel, the cell selection by initData.
        rowAxis.initModel(pModel);
        initData();
        rowAxis.recalcZoom();
        repaintLater();
    }

    /**
     * Метод устанавливает надпись заголовка строки
     *
     * @param pCaption новая надпись
     */
    public void setRowCaption(String pCaption) {
        rowAxis.caption = pCaption;
        repaintLater();
    }

    /**
     * Метод устанавливает количество знаков после запятой в отображении содержимого строки (dotPos=3 --> 0.000)
     *
     * @param pDotPos количество знаков после запятой
     */
    public void setRowDotPos(int pDotPos) {
        // recalcZoom must run after the dot position changes, because multi decides the scrollbar
        // units.
        rowAxis.setDotPos(pDotPos);
        rowAxis.recalcZoom();
        repaintLater();
    }

    /**
     * Метод устанавливает шаг изменения для строки
     *
     * @param pStep шаг изменения
     */
    public void setRowStep(float pStep) {
        rowAxis.stepValue = pStep;
    }

    /**
     * Метод устанавливает цвет строки
     *
     * @param pColor цвет строки
     */
    public void setRowColor(Color pColor) {
        rowAxis.frameColor = pColor;
        repaintLater();
    }

    /**
     * Метод устанавливает ширину строки
     *
     * @param pWidth ширина строки
     */
    public void setRowWidth(int pWidth) {
        rowAxis.frameWidth = pWidth;
    }

    /**
     * Метод устанавливает значение определенной колонки или строки осей
     *
     * @param pNr    номер элемента в строке (значения кроме первого)
     * @param pValue значение устанавливаемого деления
     */
    public void setColValue(int pNr, float pValue) {
        if ((pNr < colAxis.value.length) && (pNr > 0)) {
            colAxis.value[pNr] = pValue;
        }
    }

    /**
     * Метод устанавливает новую модель значений для колонки
     *
     * @param pModel новая модель значений
     */
    public void setColModel(float[] pModel) {
        colAxis.initModel(pModel);
        initData();
        colAxis.recalcZoom();
        repaintLater();
    }

    /**
     * Метод устанавливает надпись заголовка колонки
     *
     * @param pCaption новая надпись
     */
    public void setColCaption(String pCaption) {
        colAxis.caption = pCaption;
        repaintLater();
    }

    /**
     * Метод устанавливает количество знаков после запятой в отображении содержимого колонки (dotPos=3 --> 0.000)
     *
     * @param pDotPos количество знаков после запятой
     */
    public void setColDotPos(int pDotPos) {
        colAxis.setDotPos(pDotPos);
        colAxis.recalcZoom();
        repaintLater();
    }

    /**
     * Метод устанавливает шаг изменения для колонки
     *
     * @param pStep шаг изменения
     */
    public void setColStep(float pStep) {
        colAxis.stepValue = pStep;
    }

    /**
     * Метод устанавливает цвет колонки
     *
     * @param pColor цвет колонки
     */
    public void setColColor(Color pColor) {
        colAxis.frameColor = pColor;
        repaintLater();
    }

    /**
     * Метод устанавливает ширину колонки
     *
     * @param pWidth ширина колонки
     */
    public void setColWidth(int pWidth) {
        colAxis.frameWidth = pWidth;
    }

    /**
     * Метод устанавливает иконку для кнопки "+" для обеих осей.
     *
     * @param icon новая иконка для кнопки "+"
     */
    public void setPlusButtonIcon(Icon icon) {
        rowAxis.plusButton.setIcon(icon);
        colAxis.plusButton.setIcon(icon);
    }

    /**
     * Метод устанавливает иконку для кнопки "-" для обеих осей.
     *
     * @param icon новая иконка для кнопки "-"
     */
    public void setMinusButtonIcon(Icon icon) {
        rowAxis.minusButton.setIcon(icon);
        colAxis.minusButton.setIcon(icon);
    }

    /**
     * Метод создания кнопки открытия диалоговых настроек.
     *
     * @param icon иконка кнопки
     *
     * @return возвращает кнопку
     */
    public JButton createSettingsButton(Icon icon) {
        // Each call creates and adds a new button in the bottom-right grid cell. setSettButtonIcon
        // only affects the most recent one and throws if none was created.
        settingsButton = new JButton();
        settingsButton.setIcon(icon);
        settingsButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        settingsButton.setBorderPainted(false);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 3;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(5, 5, 0, 0);
        add(settingsButton, gbc);
        return settingsButton;
    }

    public void setSettButtonIcon(Icon icon) {
        settingsButton.setIcon(icon);
    }

    /**
     * Метод создания прямоугольной области.
     *
     * @return Возвращает вновь созданную прямоугольную область.
     */
    public RectangularArea createRecangularArea() {
        // New areas start invisible and zero-sized. They are drawn in creation order once made
        // visible.
        RectangularArea area = new RectangularArea(0, 0, 0, 0, Color.WHITE);
        rectangularAreas.add(area);
        return area;
    }

    /**
     * Метод возвращает ранее созданную прямоугольную область.
     *
     * @param i индекс прямоугольной области.
     *
     * @return Возвращает запрошенную прямоугольную область.
     */
    public RectangularArea getRectangularArea(int i) {
        return rectangularAreas.get(i);
    }

    /**
     * Метод возвращает состояние, обрабатывать ли значение как беззнаковое или нет.
     *
     * @return состояние (вкл/выкл)
     */
    public boolean isUnsigned() {
        return unsigned;
    }

    /**
     * Метод возвращает значение в соответствующей ячейке таблицы
     *
     * @param pRow номер строки
     * @param pCol номер колонки
     *
     * @return значение
     */
    public int getValue(int pRow, int pCol) {
        if (unsigned) {
            // In unsigned mode only the low 8 bits are reported, so values read back in the range
            // 0..255. For example, a stored -1 reads as 255 and a stored 300 reads as 44.
            // Painting, clamping and delta editing all go through this method, so they all see the
            // masked value.
            return data[pRow][pCol] & 0xff;
        }
        return data[pRow][pCol];
    }

    /**
     * Метод возвращает количество знаков после запятой
     *
     * @return количество знаков после запятой
     */
    public int getDotPos() {
        return dotPos;
    }

    /**
     * Метод возвращает минимальное значение для перехвата цветовой индикацией
     *
     * @return минимальное значение для перехвата цветовой индикацией
     */
    public int getMinValue() {
        return minValue;
    }

    /**
     * Метод возвращает максимальное значение для перехвата цветовой индикацией
     *
     * @return максимальное значение
     */
    public int getMaxValue() {
        return maxValue;
    }

    /**
     * Метод возвращает шаг +/-
     *
     * @return шаг +/-
     */
    public int getStepPlusMinus() {
        return stepPlusMinus;
    }

    /**
     * Метод возвращает шаг PageUp/Down
     *
     * @return шаг PageUp/Down
     */
    public int getStepPageUpDown() {
        return stepPageUpDown;
    }

    /**
     * Метод отвечает на вопрос, скрываются ли в данный момент нулевые значения в таблице
     *
     * @return true - если скрываются
     */
    public boolean isHideZeros() {
        return hideZeros;
    }

    public boolean isEnableAxisRes() {
        return enabledAxis;
    }

    /**
     * Метод возвращает цвет границ таблицы и осей
     *
     * @return цвет текущий
     */
    public Color getColorBorder() {
        return borderColor;
    }

    /**
     * Метод возвращает цвет текста осей
     *
     * @return цвет
     */
    public Color getColorText() {
        return textColor;
    }

    /**
     * Метод возвращает цвет текста выделенной оси.
     *
     * @return цвет
     */
    public Color getColorSelectedAxis() {
        return axisSelectedColor;
    }

    /**
     * Метод возвращает цвет зоны выделения в таблице
     *
     * @return текущий цвет выделения
     */
    public Color getColorSelected() {
        return selectedColor;
    }

    /**
     * Метод возвращает цвет ячеек для нулевых значений
     *
     * @return цвет
     */
    public Color getDefaultCellColor() {
        return defaultCellColor;
    }

    /**
     * Метод возвращает цвет ячеек для положительных значений
     *
     * @return цвет
     */
    public Color getColorHiValue() {
        return hiColor;
    }

    /**
     * Метод возвращает цвет ячеек для отрицательных значений
     *
     * @return цвет
     */
    public Color getColorLowValue() {
        return lowColor;
    }

    /**
     * Метод возвращает цвет графического указателя точки
     *
     * @return цвет
     */
    public Color getColorPointer() {
        return pointerColor;
    }

    /**
     * Метод возвращает значение определенной колонки или строки осей
     *
     * @param pNr номер элемента в строке (c 0)
     *
     * @return значение запрошенного деления
     */
    public float getRowValue(int pNr) {
        // Negative indices are not guarded and throw.
        if (pNr >= rowAxis.value.length) {
            return 0;
        }
        return rowAxis.value[pNr];
    }

    /**
     * Метод возвращает текущую модель значений по строкам
     *
     * @return модель значений строк
     */
    public float[] getRowModel() {
        return rowAxis.value;
    }

    /**
     * Метод возвращает текущую надпись заголовка строки
     *
     * @return надпись
     */
    public String getRowCaption() {
        return rowAxis.caption;
    }

    /**
     * Метод возвращает количество знаков после запятой в отображении содержимого строки (dotPos=3 --> 0.000)
     *
     * @return количество знаков после запятой
     */
    public int getRowDotPos() {
        return rowAxis.dot;
    }

    /**
     * Метод возвращает шаг изменения для строки
     *
     * @return шаг изменения
     */
    public float getRowStep() {
        return rowAxis.stepValue;
    }

    /**
     * Метод возвращает цвет строки
     *
     * @return цвет
     */
    public Color getRowColor() {
        return rowAxis.frameColor;
    }

    /**
     * Метод возвращает ширину границы строки
     *
     * @return ширина границы
     */
    public int getRowWidth() {
        return rowAxis.frameWidth;
    }

    /**
     * Метод возвращает количество значений по оси строк
     *
     * @return количество значений по оси строк
     */
    public int getRowSize() {
        // Returns the number of cells, not boundaries: one less than the model length.
        return rowAxis.value.length - 1;
    }

    /**
     * Метод возвращает значение определенной колонки или строки осей
     *
     * @param pNr номер элемента в столбце (c 0)
     *
     * @return значение запрошенного деления
     */
    public float getColValue(int pNr) {
        if (pNr >= colAxis.value.length) {
            return 0;
        }
        return colAxis.value[pNr];
    }

    /**
     * Метод возвращает текущую модель значений по колонкам
     *
     * @return модель значений колонок
     */
    public float[] getColModel() {
        return colAxis.value;
    }

    /**
     * Метод возвращает текущую надпись заголовка колонки
     *
     * @return надпись
     */
    public String getColCaption() {
        return colAxis.caption;
    }

    /**
     * Метод возвращает количество знаков после запятой в отображении содержимого колонки (dotPos=3 --> 0.000)
     *
     * @return количество знаков после запятой
     */
    public int getColDotPos() {
        return colAxis.dot;
    }

    /**
     * Метод возвращает шаг изменения для колонки
     *
     * @return шаг изменения
     */
    public float getColStep() {
        return colAxis.stepValue;
    }

    /**
     * Метод возвращает цвет колонки
     *
     * @return цвет
     */
    public Color getColColor() {
        return colAxis.frameColor;
    }

    /**
     * Метод возвращает ширину границы колонки
     *
     * @return ширина границы
     */
    public int getColWidth() {
        return colAxis.frameWidth;
    }

    /**
     * Метод возвращает количество значений по оси колонок
     *
     * @return количество значений по оси колонок
     */
    public int getColSize() {
        return colAxis.value.length - 1;
    }

    /**
     * Метод предназначен для регулируемой по времени перерисовки компонента, данный метод нужно вызывать вместо обычного <b>repaint</b>
     */
    public void repaintLater() {
        // Restarting the single-shot 200 ms timer merges a burst of calls into one repaint, issued
        // 200 ms after the last call.
        if (repaintLaterTimer.isRunning()) {
            repaintLaterTimer.stop();
        }
        repaintLaterTimer.start();
    }

    /**
     * Установка контекстного меню
     *
     * @param pMenu меню
     */
    @Override
    public void setComponentPopupMenu(JPopupMenu pMenu) {
        tablePanel.setComponentPopupMenu(pMenu);
    }

    /**
     * Добавление слушателя изменения осей таблицы. Событие произойдет при изменении значений осей пользователем.
     *
     * @param pListener слушатель событий
     */
    public void addChangeAxisListener(ActionListener pListener) {
        // Adding the same listener twice has no effect.
        if (!changeAxisListener.contains(pListener)) {
            changeAxisListener.add(pListener);
        }
    }

    /**
     * Запуск слушателей изменения осей
     */
    private void runChangeAxisListener() {
        for (int a = 0; a < changeAxisListener.size(); a++) {
            // Called once per boundary that actually moved. The event is null.
            changeAxisListener.get(a).actionPerformed(null);
        }
    }

    /**
     * Добавление слушателя действий пользователя над данными таблицы. Событие происходит только в случае реального изменения действительных значений таблицы.
     *
     * @param pListener слушатель событий
     */
    public void addChangeUserListener(ActionListener pListener) {
        if (!changeUserListener.contains(pListener)) {
            changeUserListener.add(pListener);
        }
    }

    /**
     * Метод позволяет установить данные для выделенной мышью или/и клавиатурой зоны
     *
     * @param pValue новое значение
     * @param pDelta признак увеличения значений
     */
    public void setSelectedValue(int pValue, boolean pDelta) {
        // Does nothing without a selection. Each selected cell is set to pValue, or shifted by it
        // when pDelta is true, and then clamped to [minValue, maxValue]. Listeners fire once, and
        // only if at least one stored value actually changed.
        if (sXbegin == -1) {
            return;
        }
        boolean changed = false;
        int xb;
        int xe;
        if (sXend > sXbegin) {
            xb = sXbegin;
            xe = sXend;
        } else {
            xb = sXend;
            xe = sXbegin;
        }
        int yb;
        int ye;
        if (sYend > sYbegin) {
            yb = sYbegin;
            ye = sYend;
        } else {
            yb = sYend;
            ye = sYbegin;
        }
        for (int r = yb; r <= ye; r++) {
            for (int c = xb; c <= xe; c++) {
                int lastData = data[r][c];
                if (pDelta) {
                    // The shift is applied to the masked value. In unsigned mode, a stored -1 plus
                    // 1 therefore becomes 256, not 0, before clamping.
                    data[r][c] = getValue(r, c) + pValue;
                } else {
                    data[r][c] = pValue;
                }
                if (getValue(r, c) < minValue) {
                    data[r][c] = minValue;
                }
                if (getValue(r, c) > maxValue) {
                    data[r][c] = maxValue;
                }
                // This compares raw stored values, so a write that only changes bits hidden by the
                // unsigned mask still counts as a change.
                if (lastData != data[r][c]) {
                    changed = true;
                }
            }
        }
        repaint();
        if (changed) {
            // Listeners receive a null event, so they cannot inspect the source.
            for (int a = 0; a < changeUserListener.size(); a++) {
                changeUserListener.get(a).actionPerformed(null);
            }
        }
    }

    /**
     * Метод задает массив данных, которые нужно отображать на сетке таблицы.
     *
     * @param points массив с точками.
     */
    public void setPointTrace(Point[] points) {
        // Takes a shallow copy of the array, so later changes to the caller's array do not affect
        // the trace. The Point objects themselves are shared. A null argument throws.
        this.pointTrace = Arrays.copyOf(points, points.length);
    }

    /**
     * Метод устанавливает позицию точки
     *
     * @param pX позиция по X
     * @param pY позиция по Y
     */
    public void setPointPosition(float pX, float pY) {
        pointX = pX;
        pointY = pY;
        // The pointer is clamped to the full axis range (first to last boundary), not to the
        // visible zoom window. It only repaints when the clamped position differs from the last
        // one.
        if (pointY < rowAxis.value[0]) {
            pointY = rowAxis.value[0];
        }
        if (pointY > rowAxis.value[rowAxis.value.length - 1]) {
            pointY = rowAxis.value[rowAxis.value.length - 1];
        }
        if (pointX < colAxis.value[0]) {
            pointX = colAxis.value[0];
        }
        if (pointX > colAxis.value[colAxis.value.length - 1]) {
            pointX = colAxis.value[colAxis.value.length - 1];
        }
        if ((pointX != pointLastX) || (pointY != pointLastY)) {
            repaint();
        }
        pointLastX = pointX;
        pointLastY = pointY;
    }

    /**
     * Метод задает состояние видимости указателя
     *
     * @param pVisible видимость указателя
     */
    public void setPointVisible(boolean pVisible) {
        if (pointVisible != pVisible) {
            pointVisible = pVisible;
            repaint();
        }
    }

    /**
     * Метод возвращает состояние видимости указателя
     *
     * @return видимость указателя
     */
    public boolean isPointvisible() {
        return pointVisible;
    }

    /**
     * Метод задает состояние видимости дополнительной точки по высоте.
     *
     * @param extraPointVisible видимость дополнительной точки.
     */
    public void setExtraPointVisible(boolean extraPointVisible) {
        this.extraPointVisible = extraPointVisible;
    }

    /**
     * Метод отвечает на вопрос включена ли трассировка точками.
     *
     * @return включена ли трассировка точками.
     */
    public boolean isDotTraceVisible() {
        return dotTraceVisible;
    }

    /**
     * Метод включает трассировку точками.
     *
     * @param visible включение/выключение (TRUE/FALSE) трассировки точками.
     */
    public void setDotTraceVisible(boolean visible) {
        if (dotTraceVisible != visible) {
            dotTraceVisible = visible;
            // Caches whether any overlay is on, so paint can skip the trace loop when none is.
            anyTraceVisible = dotTraceVisible || circleTraceVisible || pathTraceVisible;
            repaintLater();
        }
    }

    /**
     * Метод отвечает на вопрос включена ли трассировка кружками.
     *
     * @return включена ли трассировка кружками.
     */
    public boolean isCircleTraceVisible() {
        return circleTraceVisible;
    }

    /**
     * Метод включает или выключает трассировку кружками.
     *
     * @param visible включение/выключение (TRUE/FALSE) трассировки кружками.
     */
    public void setCircleTraceVisible(boolean visible) {
        if (circleTraceVisible != visible) {
            circleTraceVisible = visible;
            anyTraceVisible = dotTraceVisible || circleTraceVisible || pathTraceVisible;
            repaintLater();
        }
    }

    public boolean isPathVisible() {
        return pathTraceVisible;
    }

    /**
     * Метод включает или выключает трассировку путем.
     *
     * @param visible TRUE/FALSE - включить/выключить.
     */
    public void setPathVisible(boolean visible) {
        if (pathTraceVisible != visible) {
            pathTraceVisible = visible;
            anyTraceVisible = dotTraceVisible || circleTraceVisible || pathTraceVisible;
            repaintLater();
        }
    }

    /**
     * Метод устанавливает дополнительную отметку по высоте (вертикали).
     *
     * @param extraPointY отметка по высоте.
     */
    public void setExtraPointY(float extraPointY) {
        this.extraPointY = extraPointY;
    }

    /**
     * Метод инициализирует массив данных для таблицы.
     */
    private void initData() {
        // данные
        data = new int[rowAxis.value.length - 1][colAxis.value.length - 1];
        traceData = new int[rowAxis.value.length - 1][colAxis.value.length - 1];
        sXbegin = sYbegin = sXend = sYend = -1;
        for (int r = 0; r < data.length; r++) {
            for (int c = 0; c < data[r].length; c++) {
                data[r][c] = 0;
            }
        }
    }

    /**
     * Метод обнуляет массив данных для графика трассировки рабочих точек.
     */
    private void initTraceData() {
        // Clears the trace visit counts. The array size must match data, which initData
        // guarantees.
        for (int i = 0; i < traceData.length; i++) {
            for (int j = 0; j < traceData[i].length; j++) {
                traceData[i][j] = 0;
            }
        }
    }

    /**
     * Основной метод класса
     *
     * @param Args строка параметров командной строки
     */
    public static void main(String[] Args) {
        JFrame jFrame = new JFrame();
        MapTableResizable mtr = new MapTableResizable();
        RectangularArea ra1 = mtr.createRecangularArea();
        ra1.setRpmLevelMin(0);
        ra1.setRpmLevelMax(2000);
        ra1.setTimeMin(11);
        ra1.setTimeMax(27);
        ra1.setColor(Color.yellow);
        ra1.setVisible(true);
        RectangularArea ra2 = mtr.createRecangularArea();
        ra2.setRpmLevelMin(2000);
        ra2.setRpmLevelMax(4500);
        ra2.setTimeMin(6);
        ra2.setTimeMax(27);
        ra2.setColor(Color.green);
        ra2.setVisible(true);
        RectangularArea ra3 = mtr.createRecangularArea();
        ra3.setRpmLevelMin(4500);
        ra3.setRpmLevelMax(8000);
        ra3.setTimeMin(7);
        ra3.setTimeMax(27);
        ra3.setColor(Color.blue);
        ra3.setVisible(true);
        // Demo: three areas over the default axes, a pointer, and an extra marker at the pointer's
        // column.
        mtr.setColorExtraPointer(new Color(Integer.decode("#FF6D00")));
        mtr.setPointPosition(3000, 13);
        mtr.setExtraPointVisible(true);
        mtr.setExtraPointY(12);
        jFrame.setLayout(new BorderLayout());
        jFrame.add(mtr);
        jFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        jFrame.setSize(new Dimension(1100, 760));
        jFrame.setVisible(true);
    }

    /**
     * Класс компонента отображаемой таблицы
     */
    private class MapTablePanel extends JPanel {

        /**
         * Перегрузка родительского метода прорисовки
         *
         * @param pGraphics графическое представление для отрисовки
         */
        @Override
        public void paint(Graphics pGraphics) {
            Graphics2D g2d = (Graphics2D) pGraphics;
            super.paint(pGraphics);
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
            // This copy is rotated by 270 degrees, so drawString(x, y) on it lands at screen (y,
            // -x) and the text reads bottom-to-top. It is used for the column caption and the
            // column values in the top frame.
            Graphics2D g90 = (Graphics2D) g2d.create();
            g90.rotate(Math.PI * (3.0d / 2.0d));
            int HANDLE = 3;
            int x1 = rowAxis.frameWidth;
            int y1 = colAxis.frameWidth;
            int x2 = getWidth() - 1;
            int y2 = getHeight() - 1;
            int w = x2 - x1;
            int h = y2 - y1;
            int a;
            // создание массивов позиций
            for (a = 0; a < rowAxis.value.length; a++) {
                // Maps an axis value to a pixel linearly within the visible window [begin, end].
                // For example, with begin 0, end 27, y1 = 40 and y2 = 580, the value 13.5 maps to
                // 40 + 13.5 * 540 / 27 = 310. If begin equals end, the float division yields
                // infinity or NaN.
                rowAxis.position[a] = y1 + (int) ((rowAxis.value[a] - rowAxis.begin) * (y2 - y1) / (rowAxis.end - rowAxis.begin));
            }
            for (a = 0; a < colAxis.value.length; a++) {
                colAxis.position[a] = x1 + (int) ((colAxis.value[a] - colAxis.begin) * (x2 - x1) / (colAxis.end - colAxis.begin));
            }
            // прорисовка значений таблицы и трассировки
            g2d.setClip(x1, y1, x2 - x1, y2 - y1);
            for (int r = 0; r < data.length; r++) {
                for (int c = 0; c < data[r].length; c++) {
                    int val = getValue(r, c);
                    Color finalColor;
                    // Zero, and values outside [minValue, maxValue], keep the default colour. For
                    // nonzero values inside the range, each channel is interpolated from the
                    // default colour towards hiColor (positive) or lowColor (negative) in
                    // proportion to val / extreme. The division cannot be by zero, because a
                    // positive val requires maxValue >= val > 0 and a negative one requires
                    // minValue <= val < 0.
                    if (val != 0 && (val >= minValue) && (val <= maxValue)) {
                        Color tempColor;
                        int extremeValue;
                        if (val > 0) {
                            tempColor = hiColor;
                            extremeValue = maxValue;
                        } else {
                            extremeValue = minValue;
                            tempColor = lowColor;
                        }
                        int begCol = defaultCellColor.getRed();
                        int endCol = tempColor.getRed();
                        // For example, with a white default, hiColor red 0xF0, val 25 and maxValue
                        // 50: (240 - 255) * 25 / 50 = -7 (integer division truncates toward zero),
                        // so red = 248.
                        int valProc = ((endCol - begCol) * val) / extremeValue;
                        int red = begCol + valProc;
                        begCol = defaultCellColor.getGreen();
                        endCol = tempColor.getGreen();
                        valProc = ((endCol - begCol) * val) / extremeValue;
                        int green = begCol + valProc;
                        begCol = defaultCellColor.getBlue();
                        endCol = tempColor.getBlue();
                        valProc = ((endCol - begCol) * val) / extremeValue;
                        int blue = begCol + valProc;
                        finalColor = new Color(red, green, blue);
                    } else {
                        finalColor = defaultCellColor;
                    }
                    g2d.setColor(finalColor);
                    g2d.fillPolygon(
                            new int[]{
                                    colAxis.position[c],
                                    colAxis.position[c],
                                    colAxis.position[c + 1],
                                    colAxis.position[c + 1]
                            },
                            new int[]{
                                    rowAxis.position[r],
                                    rowAxis.position[r + 1],
                                    rowAxis.position[r + 1],
                                    rowAxis.position[r]
                            },
                            4
                    );
                }
            }
            // прорисовка трассировки путем, точками и кружками.
            if (anyTraceVisible && pointTrace != null) {
                if (circleTraceVisible) {
                    // Visit counts are rebuilt from scratch on every paint, because the trace can
                    // be replaced between paints.
                    initTraceData();
                }
                for (int i = 0; i < pointTrace.length; i++) {
                    Point pt = pointTrace[i];
                    // подсчет количества трассируемых точек
                    if (circleTraceVisible) {
                        int pt_c = 0;
                        int pt_r = 0;
                        // Finds the cell whose boundaries contain the point. The index can stop at
                        // length-1 for points beyond the last boundary, which is why the bounds
                        // check below is needed before counting.
                        while (pt_c < colAxis.value.length - 1 && pt.x > colAxis.value[pt_c + 1]) {
                            pt_c++;
                        }
                        while (pt_r < rowAxis.value.length - 1 && pt.y > rowAxis.value[pt_r + 1]) {
                            pt_r++;
                        }
                        if (pt_r < traceData.length && pt_c < traceData[pt_r].length) {
                            traceData[pt_r][pt_c]++;
                        }
                    }
                    // отрисовка путем
                    if (pathTraceVisible && i != 0) {
                        g2d.setColor(tracePathColor);
                        g2d.setStroke(tracePathStroke);
                        g2d.drawLine(
                                x1 + (int) ((pointTrace[i - 1].x - colAxis.begin) * (x2 - x1) / (colAxis.end - colAxis.begin)),
                                y1 + (int) ((pointTrace[i - 1].y - rowAxis.begin) * (y2 - y1) / (rowAxis.end - rowAxis.begin)),
                                x1 + (int) ((pointTrace[i].x - colAxis.begin) * (x2 - x1) / (colAxis.end - colAxis.begin)),
                                y1 + (int) ((pointTrace[i].y - rowAxis.begin) * (y2 - y1) / (rowAxis.end - rowAxis.begin))
                        );
                    }
                    // отрисовка трассировочных точек
                    if (dotTraceVisible) {
                        g2d.setColor(traceDotsColor);
                        g2d.fillOval(
                                x1 + (int) ((pointTrace[i].x - colAxis.begin) * (x2 - x1) / (colAxis.end - colAxis.begin)) - 1,
                                y1 + (int) ((pointTrace[i].y - rowAxis.begin) * (y2 - y1) / (rowAxis.end - rowAxis.begin)) - 1,
                                4,
                                4
                        );
                    }
                }
            }
            g2d.setClip(null);
            g2d.setColor(rowAxis.frameColor);
            g2d.fillPolygon(
                    new int[]{0, 0, x1, x1},
                    new int[]{0, y2 + 1, y2 + 1, y1},
                    4
            );
            g2d.setColor(textColor);
            g2d.drawString(rowAxis.caption, 1, y1);
            g2d.setColor(colAxis.frameColor);
            g2d.fillPolygon(
                    new int[]{0, x2 + 1, x2 + 1, x1},
                    new int[]{0, 0, y1, y1},
                    4
            );
            g90.setColor(textColor);
            g90.drawString(colAxis.caption, -g90.getFontMetrics().stringWidth(colAxis.caption) - 1, x1);
            // оси
            for (a = 0; a < rowAxis.value.length; a++) {
                if ((rowAxis.value[a] >= rowAxis.begin) && (rowAxis.value[a] <= rowAxis.end)) {
                    // линии
                    setAxisSelectedParameter(g2d, borderColor, rowAxis.selected == a);
                    g2d.drawLine(x1 - HANDLE, rowAxis.position[a], x2, rowAxis.position[a]);
                    // значения
                    String s;
                    if (rowAxis.dot == 0) {
                        s = Integer.toString((int) rowAxis.value[a]);
                    } else {
                        s = new BigDecimal(rowAxis.value[a]).setScale(rowAxis.dot, BigDecimal.ROUND_HALF_UP).toString();
                    }
                    // Labels are clamped vertically so that labels for boundaries near the edges
                    // stay inside the frame.
                    int x = x1 - HANDLE - g2d.getFontMetrics().stringWidth(s) - 3;
                    int y = rowAxis.position[a] + g2d.getFontMetrics().getHeight() / 2 - 3;
                    if (y > y2) {
                        y = y2;
                    }
                    if (y < y1 + g2d.getFontMetrics().getHeight() - 7) {
                        y = y1 + g2d.getFontMetrics().getHeight() - 7;
                    }
                    setAxisSelectedParameter(g2d, textColor, rowAxis.selected == a);
                    g2d.drawString(s, x, y);
                }
            }
            for (a = 0; a < colAxis.value.length; a++) {
                if ((colAxis.value[a] >= colAxis.begin) && (colAxis.value[a] <= colAxis.end)) {
                    setAxisSelectedParameter(g2d, borderColor, colAxis.selected == a);
                    g2d.drawLine(colAxis.position[a], y1 - HANDLE, colAxis.position[a], y2);
                    String s;
                    if (colAxis.dot == 0) {
                        s = Integer.toString((int) colAxis.value[a]);
                    } else {
                        s = new BigDecimal(colAxis.value[a]).setScale(colAxis.dot, BigDecimal.ROUND_HALF_UP).toString();
                    }
                    // This is in the rotated coordinates: x = -y1 + 6 puts the text just inside
                    // the top of the column frame, and y is the screen x of the boundary.
                    int x = -y1 + HANDLE + 3;
                    int y = colAxis.position[a] + g2d.getFontMetrics().getHeight() / 2 - 3;
                    if (y > x2) {
                        y = x2;
                    }
                    if (y < x1 + g2d.getFontMetrics().getHeight() - 7) {
                        y = x1 + g2d.getFontMetrics().getHeight() - 7;
                    }
                    setAxisSelectedParameter(g90, textColor, colAxis.selected == a);
                    g90.drawString(s, x, y);
                }
            }
            g90.dispose();
            g2d.setClip(x1, y1, x2 - x1, y2 - y1);
            g2d.setStroke(new BasicStroke(EPI_STR_THICK));
            // прорисовка прямоугольников для САЕ-мероприятий.
            for (RectangularArea ra : rectangularAreas) {
                if (!ra.visible) {
                    continue;
                }
                int x = x1 + (int) ((ra.rpmLevelMin - colAxis.begin) * w / (colAxis.end - colAxis.begin));
                int y = y1 + (int) ((ra.timeMin - rowAxis.begin) * h / (rowAxis.end - rowAxis.begin));
                int xend = x1 + (int) ((ra.rpmLevelMax - colAxis.begin) * w / (colAxis.end - colAxis.begin));
                int yend = y1 + (int) ((ra.timeMax - rowAxis.begin) * h / (rowAxis.end - rowAxis.begin));
                g2d.setColor(ra.color);
                // The rectangle is inset by half the stroke width, so the 6-pixel stroke stays
                // inside the area's bounds instead of straddling them.
                g2d.drawRect(x + EPI_STR_THICK / 2, y + EPI_STR_THICK / 2, xend - x - EPI_STR_THICK, yend - y - EPI_STR_THICK);
            }
            // отметка по оси Y (вертикали)
            if (extraPointVisible) {
                int x = x1 + (int) ((pointX - colAxis.begin) * (x2 - x1) / (colAxis.end - colAxis.begin));
                int y = y1 + (int) ((extraPointY - rowAxis.begin) * (y2 - y1) / (rowAxis.end - rowAxis.begin));
                g2d.setColor(extraPointerColor);
                g2d.fillOval(
                        x - pointSize / 2,
                        y - pointSize / 2,
                        pointSize,
                        pointSize
                );
            }
            // отрисовка основной точки
            g2d.setStroke(new BasicStroke());
            if (pointVisible) {
                int x = x1 + (int) ((pointX - colAxis.begin) * (x2 - x1) / (colAxis.end - colAxis.begin));
                int y = y1 + (int) ((pointY - rowAxis.begin) * (y2 - y1) / (rowAxis.end - rowAxis.begin));
                int r;
                // These empty loops find the row and column whose pixel span contains the pointer.
                // They stop at length-2, so a pointer outside every span falls back to the last
                // cell. The containment test below decides whether the cell outline is drawn at
                // all.
                for (
                        r = 0;
                        r < rowAxis.position.length - 2 && (y < rowAxis.position[r] || y >= rowAxis.position[r + 1]);
                        r++
                ) {
                }
                int c;
                for (
                        c = 0;
                        c < colAxis.position.length - 2 && (x < colAxis.position[c] || x >= colAxis.position[c + 1]);
                        c++
                ) {
                }
                g2d.setColor(pointerColor);
                if ((y >= rowAxis.position[0]) && (y <= rowAxis.position[rowAxis.position.length - 1])
                        && (x >= colAxis.position[0]) && (x <= colAxis.position[colAxis.position.length - 1])) {
                    g2d.drawPolyline(
                            new int[]{
                                    colAxis.position[c] + 1,
                                    colAxis.position[c] + 1,
                                    colAxis.position[c + 1] - 1,
                                    colAxis.position[c + 1] - 1,
                                    colAxis.position[c] + 1
                            },
                            new int[]{
                                    rowAxis.position[r] + 1,
                                    rowAxis.position[r + 1] - 1,
                                    rowAxis.position[r + 1] - 1,
                                    rowAxis.position[r] + 1,
                                    rowAxis.position[r] + 1
                            },
                            5
                    );
                }
                g2d.setStroke(new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL, 1, new float[]{4, 4}, 0));
                g2d.drawLine(x, y1, x, y2);
                g2d.drawLine(x1, y, x2, y);
                g2d.fillOval(
                        x - pointSize / 2,
                        y - pointSize / 2,
                        pointSize,
                        pointSize
                );
            }
            g2d.setColor(textColor);
            for (int r = 0; r < data.length; r++) {
                for (int c = 0; c < data[r].length; c++) {
                    // рисуем кружки для трассировки
                    if (circleTraceVisible && traceData[r][c] != 0) {
                        int size = Math.min(
                                colAxis.position[c + 1] - colAxis.position[c],
                                rowAxis.position[r + 1] - rowAxis.position[r]
                        );
                        // Circle opacity equals the number of trace points that fell in the cell,
                        // capped at 255. A single visit is nearly transparent and many visits
                        // become opaque.
                        g2d.setColor(new Color(
                                traceCirclesColor.getRed(),
                                traceCirclesColor.getGreen(),
                                traceCirclesColor.getBlue(),
                                traceData[r][c] > 0xff ? 0xff : traceData[r][c]
                        ));
                        g2d.fillOval(
                                colAxis.position[c] + (colAxis.position[c + 1] - colAxis.position[c]) / 2 - size / 2 + 1,
                                rowAxis.position[r] + (rowAxis.position[r + 1] - rowAxis.position[r]) / 2 - size / 2 + 1,
                                size - 2,
                                size - 2
                        );
                        g2d.setColor(textColor);
                    }
                    // This checks the raw stored value, while the range check below uses the
                    // masked value seen through getValue.
                    if ((hideZeros) && (data[r][c] == 0)) {
                        continue;
                    }
                    if (getValue(r, c) < minValue || getValue(r, c) > maxValue) {
                        continue;
                    }
                    String s = String.valueOf(getValue(r, c));
                    // Inserts a decimal point dotPos digits from the right after left-padding with
                    // zeros. For example, with dotPos 2, 5 becomes "005" and then "0.05", and -5
                    // becomes "-0.05". The sign is stripped before padding and restored
                    // afterwards.
                    if (dotPos > 0) {
                        if (getValue(r, c) >= 0) {
                            while (s.length() < (dotPos + 1)) {
                                s = "0" + s;
                            }
                        } else {
                            s = s.substring(1, s.length());
                            while (s.length() < (dotPos + 1)) {
                                s = "0" + s;
                            }
                            s = "-" + s;
                        }
                        s = s.substring(0, s.length() - dotPos) + "." + s.substring(s.length() - dotPos, s.length());
                    }
                    g2d.drawString(
                            s,
                            colAxis.position[c] + (colAxis.position[c + 1] - colAxis.position[c]) / 2
                                    - g2d.getFontMetrics().stringWidth(s) / 2,
                            rowAxis.position[r] + (rowAxis.position[r + 1] - rowAxis.position[r]) / 2
                                    + g2d.getFontMetrics().getHeight() / 2 - 3
                    );
                }
            }
            // выделение
            if (sXbegin != -1 && sYbegin != -1) {
                int xb;
                int xe;
                // The selection corners can be in any order after dragging, so they are normalised
                // before use. The fill spans through boundary xe+1 and ye+1 so that the last cell
                // is included.
                if (sXend > sXbegin) {
                    xb = sXbegin;
                    xe = sXend;
                } else {
                    xb = sXend;
                    xe = sXbegin;
                }
                int yb;
                int ye;
                if (sYend > sYbegin) {
                    yb = sYbegin;
                    ye = sYend;
                } else {
                    yb = sYend;
                    ye = sYbegin;
                }
                g2d.setColor(new Color(
                        selectedColor.getRed(),
                        selectedColor.getGreen(),
                        selectedColor.getBlue(),
                        80
                ));
                g2d.fillPolygon(
                        new int[]{
                                colAxis.position[xb],
                                colAxis.position[xb],
                                colAxis.position[xe + 1],
                                colAxis.position[xe + 1]
                        },
                        new int[]{
                                rowAxis.position[yb],
                                rowAxis.position[ye + 1],
                                rowAxis.position[ye + 1],
                                rowAxis.position[yb]
                        },
                        4
                );
            }
            g2d.setClip(null);
        }

        /**
         * Перегрузка родительского метода update
         *
         * @param pGraphics графическое отображение для отрисовки (все равно перегружается paint)
         */
        @Override
        public void update(Graphics pGraphics) {
            // Calls paint directly, without the default background clear.
            paint(pGraphics); // без очистки
        }

        /**
         * Метод устанавливает параметры рисования осей
         *
         * @param pGraphics графическое отображение для отрисовки
         * @param pNormal   цвет отрисовки в обычном состоянии (не выделении)
         * @param pSelected флаг выделенности отрисовки
         */
        private void setAxisSelectedParameter(Graphics2D pGraphics, Color pNormal, boolean pSelected) {
            if (pSelected) {
                pGraphics.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL));
                pGraphics.setColor(axisSelectedColor);
            } else {
                pGraphics.setStroke(new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL));
                pGraphics.setColor(pNormal);
            }
        }
    }

    /**
     * Класс слушателя событий мыши
     */
    private class TableMouseListener implements MouseListener, MouseMotionListener {

        private boolean enableDrag = false;
        private int cursorType;
        private Cursor customCursor = null;

        /**
         * Метод обрабатывает начало нажатия кнопки мыши.
         */
        @Override
        public void mousePressed(MouseEvent me) {
            int m = 10;
            int x = me.getPoint().x;
            int y = me.getPoint().y;
            // Focus is requested before the button check, so the keyboard works after a click with
            // any button.
            tablePanel.requestFocus(); // активизация контрола для обработки клавиатуры сразу после нажатия
            if (me.getButton() != MouseEvent.BUTTON1) {
                return;
            }
            enableDrag = true; // активация режима перетаскивания
            // поиск ближайшей линии
            rowAxis.selected = -1;
            // Only interior boundaries (1..length-2) can be grabbed, which keeps the outer ends of
            // each axis fixed. The 10-pixel tolerance m is shared and shrinks to the best distance
            // found, so the nearest line wins.
            if (isEnabled() && enabledAxis && (x < rowAxis.frameWidth) && (y > colAxis.frameWidth)) {
                for (int a = 1; a < rowAxis.position.length - 1; a++) {
                    int d = rowAxis.position[a] - y;
                    if (d < 0) {
                        d = -d;
                    }
                    if (d < m) {
                        rowAxis.selected = a;
                        m = d;
                    }
                }
            }
            colAxis.selected = -1;
            if (isEnabled() && enabledAxis && (y < colAxis.frameWidth) && (x > rowAxis.frameWidth)) {
                for (int a = 1; a < colAxis.position.length - 1; a++) {
                    int d = colAxis.position[a] - x;
                    if (d < 0) {
                        d = -d;
                    }
                    if (d < m) {
                        colAxis.selected = a;
                        m = d;
                    }
                }
            }
            // поиск выделенности ячеек
            sXbegin = sYbegin = sXend = sYend = -1;
            if (isEnabled()) {
                int a;
                for (a = 0; a < rowAxis.position.length - 1; a++) {
                    if (y > rowAxis.position[a] && y <= rowAxis.position[a + 1]) {
                        sYbegin = sYend = a;
                        break;
                    }
                }
                for (a = 0; a < colAxis.position.length - 1; a++) {
                    if (x > colAxis.position[a] && x <= colAxis.position[a + 1]) {
                        sXbegin = sXend = a;
                        break;
                    }
                }
                if (sXbegin == -1) {
                    sYbegin = sYend = -1;
                }
                if (sYbegin == -1) {
                    sXbegin = sXend = -1;
                }
            }
            repaint();
        }

        /**
         * Метод обрабатывает окончание нажатия кнопки мыши.
         */
        @Override
        public void mouseReleased(MouseEvent me) {
            if (me.getButton() != MouseEvent.BUTTON1) {
                return;
            }
            enableDrag = false;
        }

        /**
         * Метод обрабатывает нажатие кнопки мыши.
         */
        @Override
        public void mouseClicked(MouseEvent me) {
        }

        /**
         * Метод обрабатывает обработку вхождения в окно таблицы.
         */
        @Override
        public void mouseEntered(MouseEvent me) {
        }

        /**
         * Метод обрабатывает выход кнопки мыши за пределы окна таблицы.
         */
        @Override
        public void mouseExited(MouseEvent me) {
        }

        /**
         * Метод обрабатывает процесс нажатия кнопки мыши и перемещения по таблице.
         */
        @Override
        public void mouseDragged(MouseEvent me) {
            if (!enableDrag) {
                return;
            }
            int x = me.getPoint().x;
            int y = me.getPoint().y;
            boolean rp = false;
            if (rowAxis.selected > -1) {
                // Converts the mouse pixel to an axis value over the visible window and clamps it
                // to at least one step away from each neighbour, so boundaries keep their order.
                float v = rowAxis.begin + (y - colAxis.frameWidth) * (rowAxis.end - rowAxis.begin) / (tablePanel.getHeight() - colAxis.frameWidth);
                if (v < rowAxis.value[rowAxis.selected - 1] + rowAxis.stepValue) {
                    v = rowAxis.value[rowAxis.selected - 1] + rowAxis.stepValue;
                }
                if (v > rowAxis.value[rowAxis.selected + 1] - rowAxis.stepValue) {
                    v = rowAxis.value[rowAxis.selected + 1] - rowAxis.stepValue;
                }
                // Rounds to a multiple of stepValue. For example, with step 0.1, 12.37 becomes
                // 12.4. Rounding stays within half a step of the clamped value, so the boundary
                // never reaches its neighbour.
                v = Math.round(v / rowAxis.stepValue) * rowAxis.stepValue;
                if (rowAxis.value[rowAxis.selected] != v) {
                    rp = true;
                    rowAxis.value[rowAxis.selected] = v;
                    runChangeAxisListener();
                }
            }
            if (colAxis.selected > -1) {
                float v = colAxis.begin + (x - rowAxis.frameWidth) * (colAxis.end - colAxis.begin) / (tablePanel.getWidth() - rowAxis.frameWidth);
                if (v < colAxis.value[colAxis.selected - 1] + colAxis.stepValue) {
                    v = colAxis.value[colAxis.selected - 1] + colAxis.stepValue;
                }
                if (v > colAxis.value[colAxis.selected + 1] - colAxis.stepValue) {
                    v = colAxis.value[colAxis.selected + 1] - colAxis.stepValue;
                }
                v = Math.round(v / colAxis.stepValue) * colAxis.stepValue;
                if (colAxis.value[colAxis.selected] != v) {
                    rp = true;
                    colAxis.value[colAxis.selected] = v;
                    runChangeAxisListener();
                }
            }
            // While the mouse button is held down, the selection end follows the cell under the
            // cursor. The start cell stays fixed.
            if (sXbegin != -1 && sYbegin != -1) {
                int a;
                for (a = 0; a < rowAxis.position.length - 1; a++) {
                    if (y > rowAxis.position[a] && y <= rowAxis.position[a + 1]) {
                        sYend = a;
                        rp = true;
                        break;
                    }
                }
                for (a = 0; a < colAxis.position.length - 1; a++) {
                    if (x > colAxis.position[a] && x <= colAxis.position[a + 1]) {
                        sXend = a;
                        rp = true;
                        break;
                    }
                }
            }
            if (rp) {
                repaint();
            }
        }

        /**
         * Метод распознает перемещение курсора мыши.
         *
         * @param me параметры события перемещения курсора мыши.
         */
        @Override
        public void mouseMoved(MouseEvent me) {
            int m = 10;
            int x = me.getPoint().x;
            int y = me.getPoint().y;
            int lastCursor = cursorType; // предыдущее состояние курсора
            cursorType = Cursor.DEFAULT_CURSOR; // текущее состояние курсора
            // проверка возможности стать курсору типом изменения размера
            if (isEnabled() && enabledAxis && (x < rowAxis.frameWidth) && (y > colAxis.frameWidth)) {
                for (int a = 1; a < rowAxis.position.length - 1; a++) {
                    int d = rowAxis.position[a] - y;
                    if (d < 0) {
                        d = -d;
                    }
                    if (d < m) {
                        cursorType = Cursor.N_RESIZE_CURSOR;
                        break;
                    }
                }
            }
            if (isEnabled() && enabledAxis && (y < colAxis.frameWidth) && (x > rowAxis.frameWidth)) {
                for (int a = 1; a < colAxis.position.length - 1; a++) {
                    int d = colAxis.position[a] - x;
                    if (d < 0) {
                        d = -d;
                    }
                    if (d < m) {
                        cursorType = Cursor.E_RESIZE_CURSOR;
                        break;
                    }
                }
            }
            if (lastCursor != cursorType) {
                // Remembers a custom cursor that was set from outside, so it can be restored when
                // the pointer leaves a resize zone instead of being replaced by the default
                // cursor.
                if (tablePanel.getCursor().getType() == Cursor.CUSTOM_CURSOR) {
                    customCursor = tablePanel.getCursor();
                }
                if ((cursorType == Cursor.DEFAULT_CURSOR) && (customCursor != null)) {
                    tablePanel.setCursor(customCursor);
                } else {
                    tablePanel.setCursor(new Cursor(cursorType));
                }
            }
        }
    }

    /**
     * Класс обработчика событий для нажатых клавиш.
     */
    private class TableKeyListener implements KeyListener {

        @Override
        public void keyPressed(KeyEvent ke) {
            // While disabled, any key press drops every selection and edits nothing.
            boolean rp = false;
            if (!isEnabled()) {
                sXbegin = sYbegin = sXend = sYend = -1;
                rowAxis.selected = colAxis.selected = -1;
                return;
            }
            if (ke.getKeyCode() == KeyEvent.VK_PAGE_UP) {
                setSelectedValue(stepPageUpDown, true);
            }
            if (ke.getKeyCode() == KeyEvent.VK_PAGE_DOWN) {
                setSelectedValue(-stepPageUpDown, true);
            }
            if ((ke.getKeyCode() == KeyEvent.VK_EQUALS) || (ke.getKeyCode() == KeyEvent.VK_ADD)) {
                setSelectedValue(stepPlusMinus, true);
            }
            if ((ke.getKeyCode() == KeyEvent.VK_MINUS) || (ke.getKeyCode() == KeyEvent.VK_SUBTRACT)) {
                setSelectedValue(-stepPlusMinus, true);
            }
            if (ke.getKeyCode() == KeyEvent.VK_DELETE) {
                setSelectedValue(0, false);
            }
            if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
                rp = true;
                rowAxis.selected = colAxis.selected = -1;
                sXbegin = sYbegin = sXend = sYend = -1;
            }
            // Modifiers must match exactly, so Ctrl+Shift+A and similar combinations are ignored.
            // Selects every cell, from index 0 to the last cell index (boundary count - 2).
            if (ke.getKeyCode() == KeyEvent.VK_A && ke.getModifiers() == InputEvent.CTRL_MASK) {
                rp = true;
                rowAxis.selected = colAxis.selected = -1;
                sXbegin = sYbegin = 0;
                sXend = colAxis.position.length - 2;
                sYend = rowAxis.position.length - 2;
            }
            if (ke.getKeyCode() == KeyEvent.VK_RIGHT) {
                rp = true;
                if (ke.getModifiers() == InputEvent.SHIFT_MASK) {
                    // Shift+Right moves the selected column boundary one step and also shrinks the
                    // cell selection from the left.
                    if (colAxis.stepUp(colAxis.selected)) {
                        runChangeAxisListener();
                    }
                    if (sXbegin != -1 && sXbegin < colAxis.position.length - 2) {
                        sXbegin = sXbegin + 1;
                    }
                } else if (ke.getModifiers() == InputEvent.CTRL_MASK) {
                    if (colAxis.stepUpShift(colAxis.selected)) {
                        runChangeAxisListener();
                    }
                } else {
                    // Plain Right walks the selected column boundary within the interior, or moves
                    // a single-cell selection one column right. If a row boundary was selected,
                    // focus jumps into the first cell of the row above that boundary.
                    if (colAxis.selected > 0 && colAxis.selected < colAxis.value.length - 2) {
                        colAxis.selected++;
                    }
                    if (sXbegin != -1 && sXbegin < colAxis.position.length - 2) {
                        sXbegin = sXend = sXbegin + 1;
                        sYend = sYbegin;
                    }
                    if (rowAxis.selected != -1) {
                        sXbegin = sXend = 0;
                        sYbegin = sYend = rowAxis.selected - 1;
                        rowAxis.selected = -1;
                    }
                }
            }
            if (ke.getKeyCode() == KeyEvent.VK_LEFT) {
                rp = true;
                if (ke.getModifiers() == InputEvent.SHIFT_MASK) {
                    if (colAxis.stepDown(colAxis.selected)) {
                        runChangeAxisListener();
                    }
                    if (sXbegin > 0) {
                        sXbegin = sXbegin - 1;
                    }
                } else if (ke.getModifiers() == InputEvent.CTRL_MASK) {
                    if (colAxis.stepDownShift(colAxis.selected)) {
                        runChangeAxisListener();
                    }
                } else {
                    // Plain Left from the first column leaves the table and selects the row
                    // boundary below the current row. The cell selection is only dropped when axis
                    // editing is enabled, otherwise it is kept.
                    if (sXbegin == 0) {
                        rowAxis.selected = sYbegin + 1;
                        if (rowAxis.selected > rowAxis.position.length - 2) {
                            rowAxis.selected = rowAxis.position.length - 2;
                        }
                        if (enabledAxis) {
                            sXbegin = sYbegin = sXend = sYend = -1;
                        }
                    }
                    if (sXbegin > 0) {
                        sXbegin = sXend = sXbegin - 1;
                        sYend = sYbegin;
                    }
                    // Moving left from column boundary 1 returns focus to the top-left cell, since
                    // boundary 0 is never selectable.
                    if (colAxis.selected == 1) {
                        colAxis.selected = -1;
                        sXbegin = sXend = sYbegin = sYend = 0;
                    }
                    if (colAxis.selected > 1) {
                        colAxis.selected--;
                    }
                }
            }
            if (ke.getKeyCode() == KeyEvent.VK_DOWN) {
                rp = true;
                if (ke.getModifiers() == InputEvent.SHIFT_MASK) {
                    // Shift+Down moves the selected row boundary like stepUp, but the check
                    // happens here. Without the index guard of stepUp, selecting the last boundary
                    // would read past the end of the array.
                    if (rowAxis.selected > -1 && rowAxis.value[rowAxis.selected] < rowAxis.value[rowAxis.selected + 1] - rowAxis.stepValue * 1.5f) {
                        rowAxis.value[rowAxis.selected] += rowAxis.stepValue;
                        runChangeAxisListener();
                    }
                    if (sYbegin != -1 && sYbegin < rowAxis.position.length - 2) {
                        sYbegin = sYbegin + 1;
                    }
                } else if (ke.getModifiers() == InputEvent.CTRL_MASK) {
                    if (rowAxis.stepUpShift(rowAxis.selected)) {
                        runChangeAxisListener();
                    }
                } else {
                    if (rowAxis.selected > 0 && rowAxis.selected < rowAxis.value.length - 2) {
                        rowAxis.selected++;
                    }
                    if (sYbegin != -1 && sYbegin < rowAxis.position.length - 2) {
                        sYbegin = sYend = sYbegin + 1;
                        sXend = sXbegin;
                    }
                    // Plain Down from a selected column boundary enters the first row, in the
                    // column to the left of that boundary.
                    if (colAxis.selected != -1) {
                        sYbegin = sYend = 0;
                        sXbegin = sXend = colAxis.selected - 1;
                        colAxis.selected = -1;
                    }
                }
            }
            if (ke.getKeyCode() == KeyEvent.VK_UP) {
                rp = true;
                if (ke.getModifiers() == InputEvent.SHIFT_MASK) {
                    if (rowAxis.selected > -1 && rowAxis.value[rowAxis.selected] > rowAxis.value[rowAxis.selected - 1] + rowAxis.stepValue * 1.5f) {
                        rowAxis.value[rowAxis.selected] -= rowAxis.stepValue;
                        runChangeAxisListener();
                    }
                    if (sYbegin > 0) {
                        sYbegin = sYbegin - 1;
                    }
                } else if (ke.getModifiers() == InputEvent.CTRL_MASK) {
                    if (rowAxis.stepDownShift(rowAxis.selected)) {
                        runChangeAxisListener();
                    }
                } else {
                    // Plain Up from the first row leaves the table and selects the column boundary
                    // right of the current cell, clamped to the last interior boundary.
                    if (sYbegin == 0) {
                        colAxis.selected = sXbegin + 1;
                        if (colAxis.selected > colAxis.position.length - 2) {
                            colAxis.selected = colAxis.position.length - 2;
                        }
                        if (enabledAxis) {
                            sXbegin = sYbegin = sXend = sYend = -1;
                        }
                    }
                    if (sYbegin > 0) {
                        sYbegin = sYend = sYbegin - 1;
                        sXend = sXbegin;
                    }
                    if (rowAxis.selected == 1) {
                        rowAxis.selected = -1;
                        sXbegin = sXend = sYbegin = sYend = 0;
                    }
                    if (rowAxis.selected > 1) {
                        rowAxis.selected--;
                    }
                }
            }
            // With axis editing off, any boundary selection made by the keys above is cancelled
            // again.
            if (!enabledAxis) {
                rowAxis.selected = colAxis.selected = -1;
            }
            if (rp) {
                repaint();
            }
        }

        @Override
        public void keyTyped(KeyEvent ke) {
        }

        @Override
        public void keyReleased(KeyEvent ke) {
        }
    }

    /**
     * Класс осей координат
     */
    private class AxisTable {

        // данные
        private float[] value;
        /**
         * Pixel coordinate of each boundary, parallel to value, refreshed on every paint.
         */
        private int[] position;
        private String caption;
        private float begin;
        private float end;
        private float beginRange;
        private float endRange;
        private int dot = 0;
        private int multi = 1;
        // переменные
        private int zoom;
        /**
         * Index of the boundary being edited, or -1. Only interior indices are set by the mouse.
         */
        private int selected;
        // параметры
        private int frameWidth = 40;
        private float stepValue = 1;
        private Color frameColor = new Color(0xC8, 0xC8, 0xC8);
        private JScrollBar scroll;
        private JLabel plusButton;
        private JLabel minusButton;

        /**
         * Конструктор класса осей.
         *
         * @param pCaption заголовок
         * @param pValues  массив значений
         */
        AxisTable(String pCaption, float[] pValues) {
            caption = pCaption;
            initModel(pValues);
            initCmp();
        }

        /**
         * Метод задает координаты в соответствии с адаптированным массивом значений.
         *
         * @param pValues массив значений
         */
        void initModel(float[] pValues) {
            // The first and last values define both the full range and the initial visible window.
            // The array is stored as given, not copied, so later edits to the axis go straight
            // into the caller's array, and getRowModel/getColModel return it too.
            begin = pValues[0];
            end = pValues[pValues.length - 1];
            beginRange = begin;
            endRange = end;
            value = pValues;
            // Pixel positions are recomputed on every paint. Until the first paint they are all 0,
            // which the mouse and keyboard code then read.
            position = new int[value.length];
            zoom = 1;
            selected = -1;
        }

        /**
         * Метод позволяет указать точность знаков после запятой в отображаемых числах.
         *
         * @param pDotPos новая точность знаков после запятой в отображаемых числах.
         */
        void setDotPos(int pDotPos) {
            // multi = 10^dot. It scales axis values to the scrollbar's integer units, so it must
            // be updated before recalcZoom is called.
            dot = pDotPos;
            multi = 1;
            for (int a = 0; a < dot; a++) {
                multi *= 10;
            }
        }

        /**
         * Метод для увеличения значений определенной строки на один шаг
         *
         * @param pNr номер изменяемого значения (c 0)
         *
         * @return true - если изменение значения было возможно
         */
        boolean stepUp(int pNr) {
            // The first and last boundaries are never moved. A step is only allowed while the gap
            // to the next boundary exceeds 1.5 steps, so after the move at least half a step of
            // gap remains. For example, with step 1, boundaries 5 and 7 allow the move (gap 2 >
            // 1.5), but 5 and 6 do not.
            if (pNr > 0 && pNr < value.length - 1 && value[pNr] < value[pNr + 1] - stepValue * 1.5f) {
                value[pNr] += stepValue;
                return true;
            }
            return false;
        }

        /**
         * Метод для уменьшения значений определенной строки на один шаг
         *
         * @param pNr номер изменяемого значения (c 0)
         *
         * @return true - если изменение значения было возможно
         */
        boolean stepDown(int pNr) {
            // This is the mirror of stepUp. Only the lower neighbour is checked, and index 0 is
            // excluded.
            if (pNr > 0 && value[pNr] > value[pNr - 1] + stepValue * 1.5f) {
                value[pNr] -= stepValue;
                return true;
            }
            return false;
        }

        /**
         * Метод для увеличения значений строк, начиная с определенного номера до определенного номера на один шаг (главное значение для увеличения определяется перед первым циклом)
         *
         * @param pNr стартовый номер значения строки
         *
         * @return true - если изменение значения следует произвести
         */
        boolean stepUpShift(int pNr) {
            // After the selected boundary moves, this looks for the widest gap from pNr to the end
            // and then shifts every boundary between pNr and that gap by one step. The widest gap
            // absorbs the shift. For example, with values 10, 12, 14, 20, step 1 and pNr = 1: the
            // widest gap is 14..20 (nr = 2), so both 12 and 14 move to 13 and 15.
            int nr = pNr;
            float val = 0;
            if (stepUp(pNr)) {
                int a;
                for (a = pNr; a < value.length - 1; a++) {
                    if (value[a + 1] - value[a] > val) {
                        val = value[a + 1] - value[a];
                        nr = a;
                    }
                }
                // Each stepUp here is still subject to the 1.5-step gap rule, so a boundary whose
                // gap ahead is already too narrow stays where it is.
                for (a = pNr + 1; a <= nr && a < value.length - 1; a++) {
                    stepUp(a);
                }
                return true;
            }
            return false;
        }

        /**
         * Метод для уменьшения значений строк, начиная с определенного номера до определенного номера на один шаг (главное значение для уменьшения определяется перед первым циклом)
         *
         * @param pNr стартовый номер значения строки
         *
         * @return true - если изменение значения следует произвести
         */
        boolean stepDownShift(int pNr) {
            // This is the mirror of stepUpShift. It searches downward from pNr for the widest gap
            // and shifts the boundaries between that gap and pNr down by one step.
            int nr = pNr;
            float val = 0;
            if (stepDown(pNr)) {
                int a;
                for (a = pNr; a > 0; a--) {
                    if (value[a] - value[a - 1] > val) {
                        val = value[a] - value[a - 1];
                        nr = a;
                    }
                }
                for (a = pNr - 1; a >= nr && a > 0; a--) {
                    stepDown(a);
                }
                return true;
            }
            return false;
        }

        /**
         * Метод инициализирует дополнительные элементы интерфейса.
         */
        private void initCmp() {
            scroll = new JScrollBar();
            plusButton = new JLabel();
            plusButton.setIcon(new ImageIcon(getClass().getResource("/eg/components/resources/plus_20x20.png")));
            plusButton.setBorder(BorderFactory.createEmptyBorder(
                    0, 0, 0, 0));
            minusButton = new JLabel();
            minusButton.setIcon(new ImageIcon(getClass().getResource("/eg/components/resources/minus_20x20.png")));
            minusButton.setBorder(BorderFactory.createEmptyBorder(
                    0, 0, 0, 0));
            scroll.setVisibleAmount(scroll.getMaximum());
            scroll.addAdjustmentListener(
                    new AdjustmentListener() {
                        // The position is compared with the current window start, which
                        // recalcZoom may have moved while this listener was detached.
                        @Override
                        public void adjustmentValueChanged(AdjustmentEvent ae) {
                            int pos = scroll.getValue();
                            if (pos != (int) (begin * multi)) {
                                // Converts the scrollbar's integer position back to axis units.
                                // The visible span is kept equal to the scrollbar's visible
                                // amount, so scrolling moves the window without changing the zoom.
                                begin = (float) pos / multi;
                                end = begin + (float) scroll.getVisibleAmount() / multi;
                                tablePanel.repaint();
                            }
                        }
                    }
            );
            plusButton.addMouseListener(
                    new MouseListener() {
                        @Override
                        public void mouseReleased(MouseEvent me) {
                            if (me.getButton() != MouseEvent.BUTTON1) {
                                return;
                            }
                            // Zoom is limited to 1..7, which makes the smallest span the full
                            // range / 1.5^6, about 1/11.4.
                            if (zoom < 7) {
                                zoom++;
                                recalcZoom();
                            }
                        }

                        @Override
                        public void mouseClicked(MouseEvent me) {
                        }

                        @Override
                        public void mousePressed(MouseEvent me) {
                        }

                        @Override
                        public void mouseEntered(MouseEvent me) {
                        }

                        @Override
                        public void mouseExited(MouseEvent me) {
                        }
                    }
            );
            minusButton.addMouseListener(
                    new MouseListener() {
                        @Override
                        public void mouseReleased(MouseEvent me) {
                            if (me.getButton() != MouseEvent.BUTTON1) {
                                return;
                            }
                            if (zoom > 1) {
                                zoom--;
                                recalcZoom();
                            }
                        }

                        @Override
                        public void mouseClicked(MouseEvent me) {
                        }

                        @Override
                        public void mousePressed(MouseEvent me) {
                        }

                        @Override
                        public void mouseEntered(MouseEvent me) {
                        }

                        @Override
                        public void mouseExited(MouseEvent me) {
                        }
                    }
            );
        }

        /**
         * Пересчет шкалы осей в связи с происходящими событиями.
         */
        private void recalcZoom() {
            // The visible span is the full span divided by 1.5 once for each zoom level above 1.
            // For example, a full range of 0..27 at zoom 3 gives 27 / 2.25 = 12. The window keeps
            // its current begin and is pushed back inside [beginRange, endRange] if it overflows
            // either end.
            float range = endRange - beginRange;
            for (int a = 1; a < zoom; a++) {
                range = range / 1.5f;
            }
            end = begin + range;
            if (end > endRange) {
                end = endRange;
                begin = end - range;
            }
            if (begin < beginRange) {
                begin = beginRange;
                end = begin + range;
            }
            // The scroll listeners are detached while the bar is reconfigured. Otherwise each
            // setter below would fire the adjustment handler, which would recompute begin/end from
            // intermediate scrollbar states.
            AdjustmentListener listener[] = scroll.getAdjustmentListeners();
            for (int a = 0; a < listener.length; a++) {
                scroll.removeAdjustmentListener(listener[a]);
            }
            // The scrollbar works in integer units of 1/multi. With dot = 1 (multi = 10), a range
            // of 0..27 becomes 0..270 and one unit is 0.1.
            scroll.setMinimum((int) (beginRange * multi));
            scroll.setMaximum((int) (endRange * multi));
            scroll.setValue((int) (begin * multi));
            scroll.setVisibleAmount((int) (range * multi));
            for (int a = 0; a < listener.length; a++) {
                scroll.addAdjustmentListener(listener[a]);
            }
            tablePanel.repaint();
        }
    }

    /**
     * Класс прямоугольной области.
     */
    public class RectangularArea {

        /**
         * Time bounds are in row axis units and RPM bounds in column axis units. They are mapped
         * through the current zoom window when painted.
         */
        private float timeMin;
        private float timeMax;
        private int rpmLevelMin;
        private int rpmLevelMax;
        private Color color;
        private boolean visible = false;

        /**
         * Конструктор прямоугольной области.
         *
         * @param timeMin     начальное время.
         * @param timeMax     конечное время.
         * @param rpmLevelMin минимальный уровень оборотов.
         * @param rpmLevelMax максимальный уровень оборотов.
         * @param color       цвет.
         */
        public RectangularArea(float timeMin, float timeMax, int rpmLevelMin, int rpmLevelMax, Color color) {
            this.timeMin = timeMin;
            this.timeMax = timeMax;
            this.rpmLevelMin = rpmLevelMin;
            this.rpmLevelMax = rpmLevelMax;
            this.color = color;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        /**
         * Метод возвращает минимальное время.
         *
         * @return минимальное время.
         */
        public float getTimeMin() {
            return timeMin;
        }

        /**
         * Метод устанавливает минимальное время.
         *
         * @param timeMin минимальное время.
         */
        public void setTimeMin(float timeMin) {
            this.timeMin = timeMin;
        }

        /**
         * Метод возвращает максимальное время.
         *
         * @return максимальное время.
         */
        public float getTimeMax() {
            return timeMax;
        }

        /**
         * Метод устанавливает максимальное время.
         *
         * @param timeMax максимальное время.
         */
        public void setTimeMax(float timeMax) {
            this.timeMax = timeMax;
        }

        /**
         * Метод возвращает минимальный уровень оборотов.
         *
         * @return минимальный уровень оборотов.
         */
        public int getRpmLevelMin() {
            return rpmLevelMin;
        }

        /**
         * Метод устанавливает минимальный уровень оборотов.
         *
         * @param rpmLevelMin минимальный уровень оборотов.
         */
        public void setRpmLevelMin(int rpmLevelMin) {
            this.rpmLevelMin = rpmLevelMin;
        }

        /**
         * Метод возвращает максимальный уровень оборотов.
         *
         * @return максимальный уровень оборотов.
         */
        public int getRpmLevelMax() {
            return rpmLevelMax;
        }

        /**
         * Метод устанавливает максимальный уровень оборотов.
         *
         * @param rpmLevelMax максимальный уровень оборотов.
         */
        public void setRpmLevelMax(int rpmLevelMax) {
            this.rpmLevelMax = rpmLevelMax;
        }

        /**
         * Метод возвращает цвет.
         *
         * @return цвет.
         */
        public Color getColor() {
            return color;
        }

        /**
         * Метод устанавливает цвет.
         *
         * @param color цвет.
         */
        public void setColor(Color color) {
            this.color = color;
        }
    }

}
