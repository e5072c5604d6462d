/*
 * Returns a SCREEN_IS_TURNED_ON filter result when the context reports the screen on, and an
 * unknown result otherwise.
 */
package app.monitor;

import app.monitor.filter.FilterReason;

public class ScreenOnRule implements SessionFactory
{
    @Override
    public NetworkTypeResult create(CellContext context)
    {
        return context.isScreenOn() ? NetworkTypeResult.ofType(
            FilterReason.SCREEN_IS_TURNED_ON) : NetworkTypeResult.unknown();
    }
}
