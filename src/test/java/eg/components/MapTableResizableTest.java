package eg.components;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.Before;
import org.junit.Test;

/** The map table's cell selection and boundary drag over its default axes (ms 0..27, RPM 0..8000). */
public class MapTableResizableTest {

    private final MapTableResizable table = new MapTableResizable();
    private Component cells;

    @Before
    public void layOut() {
        table.setSize(640, 560);
        table.doLayout();
        cells = table.getComponent(0);
        paint();
    }

    /** the pixel positions of the boundaries are taken on paint */
    private void paint() {
        cells.paint(new BufferedImage(cells.getWidth(), cells.getHeight(), BufferedImage.TYPE_INT_ARGB).getGraphics());
    }

    private int xOf(float pRpm) {
        return 40 + (int) (pRpm * (cells.getWidth() - 41) / 8000f);
    }

    private int yOf(float pMs) {
        return 40 + (int) (pMs * (cells.getHeight() - 41) / 27f);
    }

    private static void mouse(Component pCmp, int pId, int pX, int pY) {
        pCmp.dispatchEvent(new MouseEvent(pCmp, pId, 0, InputEvent.BUTTON1_DOWN_MASK, pX, pY, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    public void aShorterModelDropsTheCellSelection() {
        mouse(cells, MouseEvent.MOUSE_PRESSED, xOf(7750), yOf(26.5f));
        table.setRowModel(new float[]{0, 10, 27});
        table.setSelectedValue(5, false);
        paint();
        assertEquals(0, table.getValue(1, 14));
    }

    @Test
    public void aDraggedBoundaryStaysAStepFromItsNeighbour() {
        // the boundary at 4 ms dragged up past its neighbour at 3 ms
        mouse(cells, MouseEvent.MOUSE_PRESSED, 20, yOf(4));
        mouse(cells, MouseEvent.MOUSE_DRAGGED, 20, yOf(2));
        assertEquals(3.1f, table.getRowValue(2), 1e-4f);
    }
}
