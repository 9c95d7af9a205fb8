// Stand-in for AndEngine GLES1: lets the game run and draws nothing.
package org.anddev.andengine.entity;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.engine.handler.IUpdateHandler;

/** A positioned node with children and update handlers; children update even when invisible. */
public class Entity {
    private float mX, mY;
    private boolean mVisible = true;
    private Entity mParent;
    private final List<Entity> mChildren = new ArrayList<>();
    private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<>();

    public Entity() { this(0, 0); }

    public Entity(float x, float y) {
        mX = x;
        mY = y;
    }

    public float getX() { return mX; }
    public float getY() { return mY; }

    public void setPosition(float x, float y) {
        mX = x;
        mY = y;
    }

    public boolean isVisible() { return mVisible; }
    public void setVisible(boolean visible) { mVisible = visible; }

    public void attachChild(Entity child) {
        if (child.mParent != null) child.mParent.detachChild(child);
        mChildren.add(child);
        child.mParent = this;
    }

    public boolean detachChild(Entity child) {
        if (child == null || !mChildren.remove(child)) return false;
        child.mParent = null;
        return true;
    }

    public int getChildCount() { return mChildren.size(); }
    public Entity getChild(int index) { return mChildren.get(index); }

    public void registerUpdateHandler(IUpdateHandler handler) {
        if (handler == null) throw new IllegalArgumentException("handler is null");
        mUpdateHandlers.add(handler);
    }

    public void unregisterUpdateHandler(IUpdateHandler handler) {
        mUpdateHandlers.remove(handler);
    }

    /**
     * Handlers run here, before onManagedUpdate, so an override of onManagedUpdate that skips
     * super still has them run; in AndEngine, onManagedUpdate itself runs the handlers and then
     * the children.
     */
    public void onUpdate(float secondsElapsed) {
        for (IUpdateHandler handler : new ArrayList<>(mUpdateHandlers)) {
            handler.onUpdate(secondsElapsed);
        }
        onManagedUpdate(secondsElapsed);
    }

    protected void onManagedUpdate(float secondsElapsed) {
        for (Entity child : new ArrayList<>(mChildren)) {
            child.onUpdate(secondsElapsed);
        }
    }
}
