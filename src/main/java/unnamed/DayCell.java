package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * <p>
 * One cell of the day grid of a {@link CalendarPicker}. A cell outside the month is empty; a
 * clicked cell is handed to the picker, and cells inside the selected range are tinted.
 *
 */
final class DayCell extends JLabel {

    private static final Color RANGE_COLOR = new Color(220, 232, 250);
    private static final Color HOVER_COLOR = new Color(160, 190, 235);

    private final CalendarPicker owner;
    /**
     * Day 0 with empty set is the blank state of a cell outside the month.
     */
    private int day = 0;
    private boolean empty = true;
    private boolean selected = false;
    private boolean inRange = false;
    private boolean hover = false;

    DayCell(CalendarPicker owner) {
        super();
        this.owner = owner;
        setBorder(new EmptyBorder(1, 1, 1, 1));
        addMouseListener(new DayMouseListener(this));
    }

    final int getDay() {
        return this.day;
    }

    final void setDay(int day) {
        this.day = day;
    }

    final void setEmpty(boolean empty) {
        this.empty = empty;
        // An emptied cell drops its hover tint at once, since empty cells never take hover.
        this.hover = this.hover && !empty;
    }

    final void setSelected(boolean selected) {
        this.selected = selected;
        // The selected day is framed; the others keep an empty border of the same width.
        setBorder(selected ? new LineBorder(Color.BLUE, 1) : new EmptyBorder(1, 1, 1, 1));
    }

    final void setInRange(boolean inRange) {
        this.inRange = inRange;
    }

    @Override
    protected final void paintComponent(Graphics g) {
        // A range or hover tint replaces the cell background set by the picker.
        if (!this.empty && (this.hover || this.inRange)) {
            // Hover takes precedence over the range tint when both apply.
            g.setColor(this.hover ? HOVER_COLOR : RANGE_COLOR);
            g.fillRect(0, 0, getWidth(), getHeight());
            // The label is painted transparent so its text lands over the tint, then made opaque
            // again for the next paint.
            setOpaque(false);
            super.paintComponent(g);
            setOpaque(true);
        } else {
            super.paintComponent(g);
        }
    }

    /**
     * <p>
     * Mouse handling of a {@link DayCell}.
     */
    private static final class DayMouseListener extends MouseAdapter {
        private final DayCell cell;

        DayMouseListener(DayCell cell) {
            this.cell = cell;
        }

        @Override
        public void mouseEntered(MouseEvent e) {
            // Empty cells never show a hover tint.
            this.cell.hover = !this.cell.empty;
            this.cell.repaint();
        }

        @Override
        public void mouseExited(MouseEvent e) {
            this.cell.hover = false;
            this.cell.repaint();
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            // Only a left click on a day inside the month selects it.
            if (e.getButton() == MouseEvent.BUTTON1 && !this.cell.empty)
                this.cell.owner.selectCell(this.cell);
        }
    }
}
