package app.table;

/**
 * startIndex and endIndex are inclusive row indices; spanWidth and spanOffset are filled in by
 * TrendSection.measure.
 */
public class Span {
    public float measuredWidth, measuredHeight;
    public int startIndex, endIndex;
    public String label;
    public float spanWidth, spanOffset;
}
