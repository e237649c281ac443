// Stand-in for DynamicGridView's OnDragListener, with the app's two additions a() and b(x, y).
package org.askerov.dynamicgrid;

public interface q {
	void a(int position);

	void a(int oldPosition, int newPosition);

	boolean a();

	void b(int x, int y);
}
