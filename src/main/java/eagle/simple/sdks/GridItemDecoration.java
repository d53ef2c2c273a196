/*
 * A RecyclerView decoration that stores a DecorationConfig and, while drawing, acts only on lists
 * that use an ItemAdapter with a GridLayoutManager.
 */
package eagle.simple.sdks;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class GridItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Set once by the constructor and never reassigned.
     */
    public final DecorationConfig config;

    public GridItemDecoration(DecorationConfig config){
        this.config = config;
        InitHooks.run(null);
        InitHooks.run(null);
    }

    @Override
    public final void onDraw(
        Canvas canvas,
        RecyclerView parent,
        RecyclerView.State state
    ) {
        // Both type checks guard the casts below, so any other adapter or layout manager leaves
        // onDraw drawing nothing.
        if (parent.getAdapter() instanceof ItemAdapter && parent.getLayoutManager() instanceof GridLayoutManager) {
            ItemAdapter itemAdapter = (ItemAdapter) parent.getAdapter();
            GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
            // Read from the class constant, not from the config instance.
            int defaultSpan = DecorationConfig.DEFAULT_SPAN;
            // Always fails with a NullPointerException once adapter and layout manager match.
            throw null;
        }
    }
}
