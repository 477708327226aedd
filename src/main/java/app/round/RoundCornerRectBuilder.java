/*
 * Turns a rectangle and a radius into four corner segments. One RoundCornerCalculator run supplies
 * the lengths. Each corner gets eight points, three on each adjacent edge and two pulled inward by
 * offset. It also gets a square arc box of side 2 * radius in that corner, plus a start and sweep
 * angle. Coordinates computed for one corner are reused, mirrored, by its neighbours.
 */
package app.round;

import android.graphics.RectF;

public final class RoundCornerRectBuilder {
    public static ArcSegment[] buildCornerRects(RectF cornerRect, float radius) {
        float width = cornerRect.width();
        float height = cornerRect.height();
        RoundCornerCalculator calculator = new RoundCornerCalculator();
        calculator.resetRatio();
        calculator.compute(radius, width, height);
        ArcSegment bottomRight = new ArcSegment();
        ArcSegment topRight = new ArcSegment();
        ArcSegment bottomLeft = new ArcSegment();
        ArcSegment topLeft = new ArcSegment();
        float sweep = calculator.primaryAngle;
        float rotation = calculator.secondaryAngle;
        float span = calculator.cornerSpan;
        float straight = calculator.straightEdge;
        float arc = calculator.arcLength;
        float inset = calculator.inset;
        float offset = calculator.offset;
        float cornerRadius = calculator.radius;
        float left = cornerRect.left;
        float top = cornerRect.top;
        float right = cornerRect.right;
        float bottom = cornerRect.bottom;
        float rectWidth = cornerRect.width();
        // Sweep 36 with rotation 27 spans 297 to 333, centred on 315. The other corners start at
        // 27, 117 and 207, so they are centred on 45, 135 and 225.
        topRight.startAngle = rotation + 270.0f;
        topRight.sweepAngle = sweep;
        // Points 1 to 3 step right along the top edge from right - span, by straight and then by
        // arc. Point 4 moves a further inset and drops offset below the edge. For rect (0, 0, 100,
        // 50) with radius 40, x1 to x4 are about 67.27, 76.43, 81.00 and 86.35.
        float fromRightX1 = right - span;
        topRight.x1 = fromRightX1;
        topRight.y1 = top;
        float fromRightX2 = fromRightX1 + straight;
        topRight.x2 = fromRightX2;
        topRight.y2 = top;
        float fromRightX3 = fromRightX2 + arc;
        topRight.x3 = fromRightX3;
        topRight.y3 = top;
        float fromRightX4 = fromRightX3 + inset;
        topRight.x4 = fromRightX4;
        float topInnerY = top + offset;
        topRight.y4 = topInnerY;
        // Point 5 mirrors point 4 across the corner diagonal: it sits offset in from right, and
        // its y is top + diagonal + offset, about 13.65 in the example.
        float rightInnerX = right - offset;
        topRight.x5 = rightInnerX;
        float fromTopY1 = top + span;
        float fromTopY2 = fromTopY1 - straight;
        float fromTopY3 = fromTopY2 - arc;
        float fromTopY4 = fromTopY3 - inset;
        topRight.y5 = fromTopY4;
        topRight.x6 = right;
        topRight.y6 = fromTopY3;
        topRight.x7 = right;
        topRight.y7 = fromTopY2;
        topRight.x8 = right;
        topRight.y8 = fromTopY1;
        // rectWidth + left equals right, so the arc box spans 50 to 100 across and 0 to 50 down in
        // the example.
        float outerRight = rectWidth + left;
        float diameter = cornerRadius * 2.0f;
        float rightOvalLeft = outerRight - diameter;
        topRight.arcLeft = rightOvalLeft;
        topRight.arcTop = top;
        topRight.arcRight = outerRight;
        float topOvalBottom = top + diameter;
        topRight.arcBottom = topOvalBottom;
        // Points 5 to 8 run down the right edge toward the corner, and points 1 to 4 run left
        // along the bottom edge away from it. Reading 5 to 8 and then 1 to 4 keeps the clockwise
        // order; top-left uses the same split.
        bottomRight.startAngle = 90.0f - rotation - sweep;
        bottomRight.sweepAngle = sweep;
        bottomRight.x5 = right;
        float fromBottomY1 = bottom - span;
        bottomRight.y5 = fromBottomY1;
        bottomRight.x6 = right;
        float fromBottomY2 = fromBottomY1 + straight;
        bottomRight.y6 = fromBottomY2;
        bottomRight.x7 = right;
        float fromBottomY3 = fromBottomY2 + arc;
        bottomRight.y7 = fromBottomY3;
        bottomRight.x8 = rightInnerX;
        float fromBottomY4 = fromBottomY3 + inset;
        bottomRight.y8 = fromBottomY4;
        bottomRight.x1 = fromRightX4;
        float bottomInnerY = bottom - offset;
        bottomRight.y1 = bottomInnerY;
        bottomRight.x2 = fromRightX3;
        bottomRight.y2 = bottom;
        bottomRight.x3 = fromRightX2;
        bottomRight.y3 = bottom;
        bottomRight.x4 = fromRightX1;
        bottomRight.y4 = bottom;
        bottomRight.arcLeft = rightOvalLeft;
        bottomRight.arcTop = cornerRect.height() + top - diameter;
        bottomRight.arcRight = outerRight;
        bottomRight.arcBottom = cornerRect.height() + top;
        // Bottom-left follows the top-right order, with 1 to 4 on the bottom edge and 5 to 8 on
        // the left edge. It reuses the y values computed for bottom-right.
        bottomLeft.startAngle = rotation + 90.0f;
        bottomLeft.sweepAngle = sweep;
        float fromLeftX1 = span + left;
        bottomLeft.x1 = fromLeftX1;
        bottomLeft.y1 = bottom;
        float fromLeftX2 = fromLeftX1 - straight;
        bottomLeft.x2 = fromLeftX2;
        bottomLeft.y2 = bottom;
        float fromLeftX3 = fromLeftX2 - arc;
        bottomLeft.x3 = fromLeftX3;
        bottomLeft.y3 = bottom;
        float fromLeftX4 = fromLeftX3 - inset;
        bottomLeft.x4 = fromLeftX4;
        bottomLeft.y4 = bottomInnerY;
        float leftInnerX = left + offset;
        bottomLeft.x5 = leftInnerX;
        bottomLeft.y5 = fromBottomY4;
        bottomLeft.x6 = left;
        bottomLeft.y6 = fromBottomY3;
        bottomLeft.x7 = left;
        bottomLeft.y7 = fromBottomY2;
        bottomLeft.x8 = left;
        bottomLeft.y8 = fromBottomY1;
        bottomLeft.arcLeft = left;
        bottomLeft.arcTop = cornerRect.height() + top - diameter;
        float leftOvalRight = diameter + left;
        bottomLeft.arcRight = leftOvalRight;
        bottomLeft.arcBottom = cornerRect.height() + top;
        topLeft.startAngle = rotation + 180.0f;
        topLeft.sweepAngle = sweep;
        topLeft.x5 = left;
        topLeft.y5 = fromTopY1;
        topLeft.x6 = left;
        topLeft.y6 = fromTopY2;
        topLeft.x7 = left;
        topLeft.y7 = fromTopY3;
        topLeft.x8 = leftInnerX;
        topLeft.y8 = fromTopY4;
        topLeft.x1 = fromLeftX4;
        topLeft.y1 = topInnerY;
        topLeft.x2 = fromLeftX3;
        topLeft.y2 = top;
        topLeft.x3 = fromLeftX2;
        topLeft.y3 = top;
        topLeft.x4 = fromLeftX1;
        topLeft.y4 = top;
        topLeft.arcLeft = left;
        topLeft.arcTop = top;
        topLeft.arcRight = leftOvalRight;
        topLeft.arcBottom = topOvalBottom;
        // Corners in order: top-left, top-right, bottom-right, bottom-left.
        return new ArcSegment[]{topLeft, topRight, bottomRight, bottomLeft};
    }
}
