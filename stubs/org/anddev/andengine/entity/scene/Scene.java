// Stand-in for AndEngine GLES1: lets the game run and draws nothing.
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;

/** Root entity that dispatches touches to registered areas, topmost (last registered) first. */
public class Scene extends Entity {
    public interface ITouchArea {
        boolean contains(float x, float y);
        boolean onAreaTouched(TouchEvent event, float localX, float localY);
    }

    public interface IOnSceneTouchListener {
        boolean onSceneTouchEvent(Scene scene, TouchEvent event);
    }

    private final List<ITouchArea> mTouchAreas = new ArrayList<>();

    public void registerTouchArea(ITouchArea area) {
        // AndEngine's Scene adds areas without checks; here null throws and a duplicate is
        // ignored.
        if (area == null) throw new IllegalArgumentException("area is null");
        if (!mTouchAreas.contains(area)) mTouchAreas.add(area);
    }

    public boolean unregisterTouchArea(ITouchArea area) { return mTouchAreas.remove(area); }

    public boolean onSceneTouchEvent(TouchEvent event) {
        float x = event.getX();
        float y = event.getY();
        List<ITouchArea> areas = new ArrayList<>(mTouchAreas);
        for (int i = areas.size() - 1; i >= 0; i--) {
            ITouchArea area = areas.get(i);
            if (!area.contains(x, y)) continue;
            float localX = x, localY = y;
            // Only the sprite's position is subtracted; AndEngine also undoes parent offsets,
            // rotation and scale.
            if (area instanceof Sprite) {
                localX -= ((Sprite) area).getX();
                localY -= ((Sprite) area).getY();
            }
            if (area.onAreaTouched(event, localX, localY)) return true;
        }
        return false;
    }
}
