package app.table;

/**
 * startIndex and endIndex are inclusive row indices; spanWidth and spanHeight are filled in by
 * TrendSection.measure.
 */
public class Span {
    public float x, y;
    public int startIndex, endIndex;
    public String label;
    public float spanWidth, spanHeight;
}
