/*
 * Groups registries of a card's views in a non-instantiable holder class. AdEventLogger pairs a
 * root view with the ids of its element views; the setters append ids and getTags resolves them
 * against the root when asked. No view is kept besides the root.
 */
package ads.sdk.core.view;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Registries of a card's views. */
public final class ViewRegistry {

    private ViewRegistry() {
    }

    /** The ids of a card's ad elements (media, logo, title, texts, button, icon) under its root view. */
    public static class AdEventLogger {
        private final View view;
        /**
         * Ids stay in call order and duplicates are kept, so an id registered twice makes getTags
         * return its view twice.
         */
        private final List<Integer> ids = new ArrayList<>();

        public AdEventLogger(View view) {
            this.view = view;
        }

        public View getView() {
            return view;
        }

        /** The registered views that the root holds. */
        public List<View> getTags() {
            // Lookups run on each call, so the result follows the root's current tree; an id with
            // no match under the root is skipped, never added as null.
            List<View> views = new ArrayList<>();
            for (int id : ids) {
                View found = view.findViewById(id);
                if (found != null) {
                    views.add(found);
                }
            }
            return views;
        }

        /**
         * Every setter appends to the same list and none replaces an earlier id, so two setTitleId
         * calls register both ids.
         */
        public void setContainerId(int id) {
            ids.add(id);
        }

        public void setFrameId(int id) {
            ids.add(id);
        }

        public void setMediaViewId(int id) {
            ids.add(id);
        }

        public void setLogoId(int id) {
            ids.add(id);
        }

        public void setLogoLayoutId(int id) {
            ids.add(id);
        }

        public void setTitleId(int id) {
            ids.add(id);
        }

        public void setSubtitleId(int id) {
            ids.add(id);
        }

        public void setDescriptionId(int id) {
            ids.add(id);
        }

        public void setTextId(int id) {
            ids.add(id);
        }

        public void setCallToActionId(int id) {
            ids.add(id);
        }

        public void setQueueRequestId(int id) {
            ids.add(id);
        }
    }
}
