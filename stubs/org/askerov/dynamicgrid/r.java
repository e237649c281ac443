// Stand-in for DynamicGridView's OnDropListener: told when a dragged tile is let go.
package org.askerov.dynamicgrid;

public interface r {
	void a();
}
