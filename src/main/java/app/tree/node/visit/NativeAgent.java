/*
 * Each load builds a fresh card from the ad's text and image values and stores it by ad id in
 * cards, after releasing any earlier card for that id; getCard hands the stored card to the game.
 * Five of the six resolve callbacks load a card, and only resolveRoot releases one. The card is
 * built without any wait, so onLoaded and onReady fire together right away.
 */
package app.tree.node.visit;

import android.content.Context;
import android.util.SparseArray;

import ads.view.model.listener.AdResponse;
import ads.view.model.listener.CardInfo;
import adsdk.core.ad.manager.AdInfo;
import app.ui.view.layout.card.AdCardView;
import app.util.base.core.activity.ActivityStack;

/**
 * The native card agent: builds the ad's card (title, description, header, source and image URL from the ad's
 * values) for the game, which shows it with {@code bindCard(host)}.
 */
public class NativeAgent extends Resolver {
    public final SparseArray<CardInfo> cards = new SparseArray<>();

    public CardInfo getCard(AdInfo ad) {
        return cards.get(ad.getId());
    }

    private void load(AdInfo ad) {
        // The top activity is preferred as the card's context; before any activity is tracked, the
        // application is used.
        Context context = ActivityStack.getInstance().getTopActivity();
        if (context == null) {
            context = ActivityStack.getInstance().getApplication();
        }
        AdResponse data = new AdResponse(context, ad);
        data.resourceCache = ad.getText("title");
        data.currentTimeSeconds = ad.getText("description");
        data.adTag = ad.getText("header");
        data.subtitle = ad.getText("subtitle");
        data.url = ad.getUrl("imageUrl");
        // Releasing before storing means a replaced card is released rather than just dropped from
        // the map.
        resolve(ad.getId());
        cards.put(ad.getId(), new AdCardView(context, data));
        ad.onLoaded();
        ad.onReady();
    }

    @Override
    public void resolve(int adId) {
        CardInfo card = cards.get(adId);
        if (card != null) {
            // The card is released before it leaves the map; an id with no card is left as it is.
            card.release();
            cards.remove(adId);
        }
    }

    @Override
    public void resolveLeaf(AdInfo node) {
        load(node);
    }

    @Override
    public void resolveBranch(AdInfo node) {
        load(node);
    }

    @Override
    public void resolveRoot(AdInfo node) {
        resolve(node.getId());
    }

    @Override
    public void resolveNode(AdInfo c) {
        load(c);
    }

    @Override
    public void resolveEmpty(AdInfo node) {
        load(node);
    }

    @Override
    public void resolveText(AdInfo node) {
        load(node);
    }
}
