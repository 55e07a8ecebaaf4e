/*
 * Draws a 3 x 3 grid of dots and turns a finger's path into an ordered list of cells, each cell at
 * most once. A touch first clears the old pattern. Each move adds the cell the finger is near,
 * telling the listener when the first cell is hit (started) and after every added cell (progress).
 * Lifting the finger reports the complete pattern if at least one cell was hit, and listeners
 * always receive copies of the list. setDisplayMode turns lines and dots red for a wrong pattern
 * until the next clear or touch, while setTheme sets the normal colour.
 */
package com.lorvevex.applocker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.lorvevex.applocker.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3 x 3 grid on which a pattern is drawn by touch. Vibration and the path line follow the
 * "lock_vibrate" and "lock_show_path" settings, read when the view is made.
 */
public class LockPatternView extends View {
    /**
     * Cell colours of pattern themes 1 to 5, the colours of their previews; other themes use white.
     */
    private static final int[] THEME_COLORS = {0xFF1565C0, 0xFF2E7D32, 0xFF00ACC1, 0xFFF9A825, 0xFF6A1B9A};

    /**
     * Cells in the order they were hit; Cell instances are shared, so contains finds a cell by
     * identity.
     */
    private final List<Cell> pattern = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    /**
     * True from the first added cell until the finger lifts or the pattern is cleared; an
     * ACTION_DOWN that hits no dot leaves it false.
     */
    private boolean patternInProgress;
    /**
     * Last touch point, which onDraw uses for the trailing line from the last cell to the finger.
     */
    private float touchX, touchY;
    private int color = Color.WHITE;
    private boolean vibrateEnabled = true;
    private boolean showPathLine = true;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        vibrateEnabled = PrefsUtil.getBoolean("lock_vibrate", true);
        showPathLine = PrefsUtil.getBoolean("lock_show_path", true);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setTheme(int theme) {
        // Theme 2 reads index 1; 0, negative values and anything above the table's size fall back
        // to white.
        color = theme >= 1 && theme <= THEME_COLORS.length ? THEME_COLORS[theme - 1] : Color.WHITE;
        invalidate();
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        // Also drops a Wrong display, so a red pattern disappears as soon as a new touch begins.
        displayMode = DisplayMode.Correct;
        patternInProgress = false;
        invalidate();
    }

    public boolean isPatternInProgress() {
        return patternInProgress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square, as wide as it may be, so the cells stay round.
        int size = Math.min(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        // A 1080 x 1500 slot, for example, is measured as 1080 x 1080.
        setMeasuredDimension(size, size);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch unconsumed, so it goes back to the parent.
        if (!isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every new touch starts over, so a finished pattern stays on screen only until
                // the finger comes down again.
                clearPattern();
                if (listener != null)
                    listener.onPatternCleared();
                // The down point itself may already land on a dot.
                addCellAt(touchX, touchY);
                return true;
            case MotionEvent.ACTION_MOVE:
                addCellAt(touchX, touchY);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Lifting without having hit a dot reports nothing, so the listener never receives
                // an empty pattern.
                if (patternInProgress) {
                    patternInProgress = false;
                    if (listener != null)
                        listener.onPatternComplete(new ArrayList<>(pattern));
                }
                // Redraws so the trailing line to the finger disappears, now that drawing has
                // stopped.
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is treated like a new touch that hits no cell: the pattern
                // is dropped and the listener told.
                clearPattern();
                if (listener != null)
                    listener.onPatternCleared();
                return true;
        }
        return false;
    }

    /**
     * Adds the cell under the finger, if the touch is near its centre and it is not drawn yet.
     */
    private void addCellAt(float x, float y) {
        // Cell sizes come from the laid-out size; a 300 x 300 view, for example, has 100-pixel
        // cells.
        float cellWidth = getWidth() / 3f, cellHeight = getHeight() / 3f;
        // Truncation maps slightly negative coordinates to row or column 0; the distance test
        // below then rejects them, since they lie more than half a cell from that centre.
        int column = (int) (x / cellWidth), row = (int) (y / cellHeight);
        if (row < 0 || row > 2 || column < 0 || column > 2) {
            return;
        }
        float dx = x - (column + 0.5f) * cellWidth, dy = y - (row + 0.5f) * cellHeight;
        // With 100-pixel cells the hit radius is 35. A touch at (160, 40) falls in row 0, column
        // 1, and lies 10 and 10 from its centre (150, 50), so it counts.
        float hitRadius = Math.min(cellWidth, cellHeight) * 0.35f;
        Cell cell = Cell.of(row, column);
        // Touches in the gaps between dots are ignored, and so are touches on cells already hit,
        // so moving back over a cell does not add it twice.
        if (dx * dx + dy * dy > hitRadius * hitRadius || pattern.contains(cell)) {
            return;
        }
        // The started callback fires with the first hit cell, not on ACTION_DOWN, so touches that
        // miss every dot never start a pattern.
        if (!patternInProgress) {
            patternInProgress = true;
            if (listener != null)
                listener.onPatternStarted();
        }
        pattern.add(cell);
        // The flags make the device vibrate even when system or view haptics are off, so only the
        // lock_vibrate setting decides.
        if (vibrateEnabled)
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING | HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
        // Each callback gets a fresh copy, which the receiver may keep without it changing under
        // later moves.
        if (listener != null)
            listener.onPatternProgress(new ArrayList<>(pattern));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 3f, cellHeight = getHeight() / 3f;
        // The dot radius is a tenth of the smaller cell side. The path line is as thick as that
        // radius, dot outlines are a third of it, and hit dots are drawn 1.5 times larger.
        float radius = Math.min(cellWidth, cellHeight) * 0.1f;
        // Wrong overrides the theme colour for lines and dots alike.
        int drawColor = displayMode == DisplayMode.Wrong ? Color.RED : color;
        paint.setColor(drawColor);

        if (showPathLine && !pattern.isEmpty()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(radius);
            // Joins consecutive cells, starting at 1, so a single hit cell draws no segment.
            for (int i = 1; i < pattern.size(); i++) {
                Cell from = pattern.get(i - 1), to = pattern.get(i);
                canvas.drawLine((from.column + 0.5f) * cellWidth, (from.row + 0.5f) * cellHeight,
                        (to.column + 0.5f) * cellWidth, (to.row + 0.5f) * cellHeight, paint);
            }
            // The line to the finger is drawn only while the finger is down; after ACTION_UP the
            // path ends at the last cell.
            if (patternInProgress) {
                Cell last = pattern.get(pattern.size() - 1);
                canvas.drawLine((last.column + 0.5f) * cellWidth, (last.row + 0.5f) * cellHeight, touchX, touchY, paint);
            }
        }

        // Dots are drawn after the lines, so they cover the line ends at their centres.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                // Cell.of returns the shared instance, which matches by identity what addCellAt
                // stored.
                boolean drawn = pattern.contains(Cell.of(row, column));
                paint.setStyle(drawn ? Paint.Style.FILL : Paint.Style.STROKE);
                paint.setStrokeWidth(radius / 3);
                canvas.drawCircle((column + 0.5f) * cellWidth, (row + 0.5f) * cellHeight,
                        drawn ? radius * 1.5f : radius, paint);
            }
        }
    }

    /**
     * One place of the grid; there is a single instance for each place, so equal cells are the
     * same object.
     */
    public static final class Cell {
        /**
         * The nine shared instances, created once when the class loads.
         */
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int row = 0; row < 3; row++) {
                for (int column = 0; column < 3; column++) {
                    CELLS[row][column] = new Cell(row, column);
                }
            }
        }

        private final int row, column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /**
         * A row or column outside 0..2 throws ArrayIndexOutOfBoundsException; addCellAt checks the
         * range before calling.
         */
        public static Cell of(int row, int column) {
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public String toString() {
            return "(row=" + row + ",column=" + column + ")";
        }
    }

    public enum DisplayMode {
        Correct, Wrong
    }

    /**
     * Called on the UI thread from onTouchEvent; the lists passed are copies.
     */
    public interface OnPatternListener {
        void onPatternStarted();

        void onPatternCleared();

        void onPatternProgress(List<Cell> pattern);

        void onPatternComplete(List<Cell> pattern);
    }
}
