/*
 * Routes an ad's lifecycle events to one of seven handler components, chosen by the ad's position
 * id, and holds work back until the deferred initialization from ActivityStack.deferredInitDone()
 * reports ready. One shared instance owns the components, and each is built and set up in the
 * constructor. dispatchEvent, process and refresh each map the position id to a branch index with
 * a hashCode switch and an equals check, then call the matching component; some branches also log.
 * Before initialization, process queues ads in pendingRequests and requestAd keeps one ad in
 * pendingScreenshots. requestLoad asks for initialization once and, on success, routes the kept ad
 * and replays the queue.
 */
package ad.template.loader;

import android.app.Activity;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;
import java.util.Map;

import adsdk.core.ad.manager.AdInfo;
import app.common.util.system.support.Logger3;

public class PlaceholderStub {

    /**
     * Set lazily by getInstance; the constructor is public, so other instances can still be
     * created directly.
     */
    public static PlaceholderStub instance;

    /**
     * Keyed by the ad id turned into a string, so a second ad with the same id replaces the first.
     * process fills it before initialization, and requestLoad's callback empties it after the
     * replay.
     */
    public Map<String, AdInfo> pendingRequests = new HashMap<>();

    public AdResponse adInfo;

    public AdSource imageReady;

    public ActivityUtils resourceCache;

    public ActivityTracker currentTimeSeconds;

    public AdViewCallback lastResetTime;

    public FeedAdController loadListener;

    public AssetDownloadCallback downloadCallback;

    /**
     * Holds only the most recent ad passed to requestAd before initialization; an earlier one is
     * overwritten.
     */
    public AdInfo pendingScreenshots;
    /**
     * Set true by the first requestLoad before initialization and never reset here, so later calls
     * send no further initialization request.
     */
    public boolean loadedScreenshots;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static PlaceholderStub getInstance() {


        if (instance == null) {
            instance = new PlaceholderStub();
        }

        return instance;
    }



    /**
     * Each component gets its setup call right after construction, so every handler field is
     * non-null by the time any routing method runs.
     */
    public PlaceholderStub() {

        adInfo = new AdResponse();
        adInfo.init();

        resourceCache = new ActivityUtils();
        resourceCache.initCache();

        downloadCallback = new AssetDownloadCallback();
        downloadCallback.setUp();

        loadListener = new FeedAdController();
        loadListener.start();

        imageReady = new AdSource();
        imageReady.init();

        lastResetTime = new AdViewCallback();
        lastResetTime.init();

        currentTimeSeconds = new ActivityTracker();
        currentTimeSeconds.init();
    }

    /**
     * posId must be non-null because hashCode is called on it. A hash match still needs equals to
     * pass; an id with a matching hash but different text keeps index -1 and reaches the default
     * branch, which does nothing.
     */
    public void dispatchEvent(AdInfo adInfo, PlaceholderStub that) {

        String posId = adInfo.getPosId();

        // map the position id to a branch index, -1 when it matches none
        int index = -1;
        switch (posId.hashCode()) {
            case -2143881299:
                if (posId.equals(Base64DecryptUtils.decrypt(new byte[]{},78))) index = 0;
                break;
            case -1733298371:
                if (posId.equals(HexDecryptUtils.decrypt(new byte[]{},173))) index = 1;
                break;
            case -1643404568:
                if (posId.equals(HexDecryptUtils.decrypt(new byte[]{},207))) index = 2;
                break;
            case -1396342996:
                if (posId.equals(Base64DecryptUtils.decrypt(new byte[]{},118))) index = 3;
                break;
            case -985760068:
                if (posId.equals(Base64DecryptUtils.decrypt(new byte[]{},99))) index = 4;
                break;
            case -895866265:
                if (posId.equals(HexDecryptUtils.decrypt(new byte[]{},102))) index = 5;
                break;
            case 108417:
                if (posId.equals(HexDecryptUtils.decrypt(new byte[]{},223))) index = 6;
                break;
            case 112202875:
                if (posId.equals(Base64DecryptUtils.decrypt(new byte[]{},52))) index = 7;
                break;
            case 115328330:
                if (posId.equals(HexDecryptUtils.decrypt(new byte[]{},103))) index = 8;
                break;
            case 433879839:
                if (posId.equals(Base64DecryptUtils.decrypt(new byte[]{},41))) index = 9;
                break;
            default:
                break;
        }

        String tag;
        String msg;
        // Branches 4 and 9 only build a tag and message, then break to the shared log and
        // currentTimeSeconds.record below. Every other matched branch calls its component and
        // returns, so only 4 and 9 reach record. Branch 7 writes its own log first.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 6:
                loadListener.show(adInfo,that);
                return;
            case 3:
                this.adInfo.handleRequest(adInfo,that);
                return;
            case 4:
                msg = HexDecryptUtils.decrypt(new byte[]{},191)+posId+HexDecryptUtils.decrypt(new byte[]{},11)+adInfo.getId()+ Base64DecryptUtils.decrypt(new byte[]{},19)+adInfo.getSource();
                tag = Base64DecryptUtils.decrypt(new byte[]{},254);
                break;
            case 5:
                imageReady.display(adInfo,that);
                return;
            case 7:
                msg = Base64DecryptUtils.decrypt(new byte[]{},133)+posId+HexDecryptUtils.decrypt(new byte[]{},152)+adInfo.getId()+HexDecryptUtils.decrypt(new byte[]{},80)+adInfo.getSource();
                Logger3.d(HexDecryptUtils.decrypt(new byte[]{},163),msg);
                lastResetTime.handle(adInfo,that);
                return;
            case 8:
                downloadCallback.bind(adInfo,that);
                return;
            case 9:
                msg = Base64DecryptUtils.decrypt(new byte[]{},0)+posId+ HexDecryptUtils.decrypt(new byte[]{},58)+adInfo.getId()+Base64DecryptUtils.decrypt(new byte[]{},62)+adInfo.getSource();
                tag = Base64DecryptUtils.decrypt(new byte[]{},203);
                break;
            default:
                return;
        }
        Logger3.d(tag,msg);
        currentTimeSeconds.record(adInfo,that);

    }

    /**
     * Before initialization the ad is kept, and requestLoad is passed the ad's placement rather
     * than its position id; after initialization the ad is routed at once.
     */
    public void requestAd(AdInfo adInfo, String from) {

        if(!ActivityStack.deferredInitDone().isInitialized()){
            // keep the ad until initialization finishes
            pendingScreenshots = adInfo;
            requestLoad(adInfo.getPlacement(),from);
        }else{
            routeAd(adInfo,from);
        }

    }

    /**
     * TextUtils.equals treats a null `from` as unequal to the fixed string, so a null source goes
     * to loadListener.load.
     */
    public final void routeAd(AdInfo adInfo, String from) {

        if (TextUtils.equals(from,Base64DecryptUtils.decrypt(new byte[]{},126))){
            imageReady.open(adInfo);
        }else{
            loadListener.load(adInfo);
        }

    }

    /**
     * Before initialization the ad is only queued, with no log entry. Afterwards the log line
     * includes the current queue size, and the ad goes through the same kind of id-to-index
     * mapping as dispatchEvent.
     */
    public void process(AdInfo adInfo) {

        String posId = adInfo.getPosId();
        String tag;
        String msg;
        if(!ActivityStack.deferredInitDone().isInitialized()){
            pendingRequests.put(adInfo.getId()+"",adInfo);
            return;
        }
        msg = Base64DecryptUtils.decrypt(new byte[]{},69)+posId+ HexDecryptUtils.decrypt(new byte[]{},147)+adInfo.getId()+Base64DecryptUtils.decrypt(new byte[]{},169)+pendingRequests.size();
        tag = Base64DecryptUtils.decrypt(new byte[]{},197);
        Logger3.d(tag,msg);

        int index = -1;
        switch (posId.hashCode()) {
            case -2143881299:
                if (posId.equals(HexDecryptUtils.decrypt(new byte[]{},215))) index = 0;
                break;
            case -1733298371:
                if (posId.equals(Base64DecryptUtils.decrypt(new byte[]{},22))) index = 1;
                break;
            case -1643404568:
                if (posId.equals(Base64DecryptUtils.decrypt(new byte[]{},203))) index = 2;
                break;
            case -1396342996:
                if (posId.equals(Base64DecryptUtils.decrypt(new byte[]{},223))) index = 3;
                break;
            case -985760068:
                if (posId.equals(HexDecryptUtils.decrypt(new byte[]{},155))) index = 4;
                break;
            case -895866265:
                if (posId.equals(HexDecryptUtils.decrypt(new byte[]{},109))) index = 5;
                break;
            case 108417:
                if (posId.equals(HexDecryptUtils.decrypt(new byte[]{},17))) index = 6;
                break;
            case 112202875:
                if (posId.equals(Base64DecryptUtils.decrypt(new byte[]{},228))) index = 7;
                break;
            case 115328330:
                if (posId.equals(Base64DecryptUtils.decrypt(new byte[]{},1))) index = 8;
                break;
            case 433879839:
                if (posId.equals(Base64DecryptUtils.decrypt(new byte[]{},108))) index = 9;
                break;
            default:
                break;
        }

        // Grouping matches dispatchEvent: 0, 1, 2 and 6 share loadListener, and only 4 and 9 fall
        // through to the shared log and currentTimeSeconds.flush.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 6:
                loadListener.hide(adInfo);
                return;

            case 3:
                this.adInfo.prepare(adInfo);
                return;

            case 4:
                msg = Base64DecryptUtils.decrypt(new byte[]{},195)+posId+Base64DecryptUtils.decrypt(new byte[]{},57)+adInfo.getId()+ Base64DecryptUtils.decrypt(new byte[]{},223)+adInfo.getSource();
                tag = HexDecryptUtils.decrypt(new byte[]{},254);
                break;

            case 5:
                imageReady.apply(adInfo);
                return;

            case 7:
                msg = Base64DecryptUtils.decrypt(new byte[]{},14)+posId+ Base64DecryptUtils.decrypt(new byte[]{},61)+adInfo.getId()+Base64DecryptUtils.decrypt(new byte[]{},194)+adInfo.getSource();
                Logger3.d(Base64DecryptUtils.decrypt(new byte[]{},239),msg);
                lastResetTime.flush(adInfo);
                return;

            case 8:
                downloadCallback.pause(adInfo);
                return;

            case 9:
                msg = Base64DecryptUtils.decrypt(new byte[]{},150)+posId+Base64DecryptUtils.decrypt(new byte[]{},187)+adInfo.getId()+ HexDecryptUtils.decrypt(new byte[]{},93)+adInfo.getSource();
                tag = HexDecryptUtils.decrypt(new byte[]{},125);
                break;

            default:
                return;
        }
        Logger3.d(tag,msg);
        currentTimeSeconds.flush(adInfo);
    }

    /**
     * Only the first call made before initialization registers a callback, so the `from` captured
     * there is the one used to route pendingScreenshots, even if later requestAd calls pass a
     * different source.
     */
    public void requestLoad(String posId, String from) {

        if (!ActivityStack.deferredInitDone().isInitialized()&&!loadedScreenshots) {
            loadedScreenshots = true;
            ActivityStack.deferredInitDone().request(posId, new ActivityStack.NetworkCallback() {
                @Override
                public void onSuccess() {

                    // Fields are read when the callback runs, not when it was registered, so this
                    // uses the latest pendingScreenshots and the full queue at that moment.
                    String msg = Base64DecryptUtils.decrypt(new byte[]{},248)+pendingRequests.size();
                    String tag = HexDecryptUtils.decrypt(new byte[]{},24);
                    Logger3.d(tag,msg);

                    if(pendingScreenshots != null){
                        dispatchLoad(PlaceholderStub.this, pendingScreenshots,from);
                    }

                    // replay the requests queued before initialization
                    if (pendingRequests != null && pendingRequests.size() > 0) {
                        // Each queued ad goes back through process, now past its initialization
                        // check. Clearing afterwards makes sure each ad is replayed only once.
                        for ( AdInfo adinfo1 : pendingRequests.values())    {
                            process(adinfo1);
                        }
                        pendingRequests.clear();
                    }
                }
            });
        }

    }

    /**
     * Builds a six-entry map, four values from the arguments and two fixed pairs, then wraps it in
     * an AdInfo. `string` is both a map value and the routing source passed to routeAd.
     */
    public void reportEvent(String appId, String posId, String openType, String string) {

        HashMap<String,String> map = new HashMap<>();
        map.put(Base64DecryptUtils.decrypt(new byte[]{},161),appId);
        map.put(HexDecryptUtils.decrypt(new byte[]{},89),posId);
        map.put(Base64DecryptUtils.decrypt(new byte[]{},235),openType);
        map.put(HexDecryptUtils.decrypt(new byte[]{},195),string);
        map.put(Base64DecryptUtils.decrypt(new byte[]{},126),HexDecryptUtils.decrypt(new byte[]{},152));
        map.put(Base64DecryptUtils.decrypt(new byte[]{},22),Base64DecryptUtils.decrypt(new byte[]{},39));

        // Declared final so the anonymous callback below can capture it.
        final AdInfo event = new AdInfo(map);
        if(!ActivityStack.deferredInitDone().isInitialized()){
            // May register the one-time load callback. The request just below is added regardless,
            // so the event is routed even when an earlier call already set loadedScreenshots.
            requestLoad(posId,string);
            // keep the event until initialization finishes
            ActivityStack.deferredInitDone().request(posId, new ActivityStack.NetworkCallback() {
                @Override
                public void onSuccess() {
                    routeAd(event, string);
                }
            });
            return;
        }
        routeAd(event,string);
    }

    /**
     * Passes the ad to all seven components in a fixed order, starting with the response object
     * and ending with the tracker.
     */
    public void release(AdInfo ad) {
        adInfo.release(ad);
        resourceCache.store(ad);
        downloadCallback.cancel(ad);
        loadListener.track(ad);
        imageReady.recycle(ad);
        lastResetTime.clear(ad);
        currentTimeSeconds.reset(ad);
    }


    public void onActivityCreated(Activity activity) {

    }

    /**
     * Reads only the first argument, so a call with no arguments throws
     * ArrayIndexOutOfBoundsException. It passes a null source, and the result is true whatever the
     * initialization state.
     */
    public boolean isAvailable(String ...posId){
        requestLoad(posId[0],null);
        return true;
    }

    /**
     * Static helpers that take the instance explicitly; requestLoad's callback uses dispatchLoad
     * to route the kept ad.
     */
    public static void dispatchLoad(PlaceholderStub that, AdInfo adInfo,String from) {
        that.routeAd(adInfo,from);
    }

    public static Map getPendingRequests(PlaceholderStub that) {
        return that.pendingRequests;
    }

    public static AdInfo getPendingScreenshots(PlaceholderStub that) {
        return that.pendingScreenshots;
    }

    /**
     * Unlike dispatchEvent and process, there is no initialization check, so this runs and logs
     * immediately in any state.
     */
    public void refresh(AdInfo adInfo) {

        String posId = adInfo.getPosId();
        String msg = Base64DecryptUtils.decrypt(new byte[]{},193)+posId;
        String tag = Base64DecryptUtils.decrypt(new byte[]{},33);
        Logger3.d(tag,msg);

        int index = -1;
        switch (posId.hashCode()) {
            case -2143881299:
                if (posId.equals(HexDecryptUtils.decrypt(new byte[]{},222))) index = 0;
                break;
            case -1733298371:
                if (posId.equals(HexDecryptUtils.decrypt(new byte[]{},240))) index = 1;
                break;
            case -1643404568:
                if (posId.equals(HexDecryptUtils.decrypt(new byte[]{},109))) index = 2;
                break;
            case -1396342996:
                if (posId.equals(HexDecryptUtils.decrypt(new byte[]{},44))) index = 3;
                break;
            case -985760068:
                if (posId.equals(HexDecryptUtils.decrypt(new byte[]{},60))) index = 4;
                break;
            case -895866265:
                if (posId.equals(Base64DecryptUtils.decrypt(new byte[]{},63))) index = 5;
                break;
            case 108417:
                if (posId.equals(Base64DecryptUtils.decrypt(new byte[]{},16))) index = 6;
                break;
            case 112202875:
                if (posId.equals(HexDecryptUtils.decrypt(new byte[]{},146))) index = 7;
                break;
            case 115328330:
                if (posId.equals(Base64DecryptUtils.decrypt(new byte[]{},177))) index = 8;
                break;
            case 433879839:
                if (posId.equals(HexDecryptUtils.decrypt(new byte[]{},45))) index = 9;
                break;
            default:
                break;
        }

        // Every branch ends in break and nothing follows the switch. Branches 4 and 9 share
        // currentTimeSeconds.count, and an unmatched id does nothing.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 6:
                loadListener.markShown(adInfo);
                break;

            case 3:
                this.adInfo.fetch(adInfo);
                break;

            case 5:
                imageReady.show(adInfo);
                break;

            case 4:
            case 9:
                currentTimeSeconds.count(adInfo);
                break;

            case 7:
                lastResetTime.track(adInfo);
                break;

            case 8:
                downloadCallback.unbind(adInfo);
                break;

            default:
                break;
        }
    }
}
