/*
 * Keeps one registry of Agent objects and routes activity lifecycle events, login, share, invite
 * and user-info calls to the agent whose getId matches a requested type. On the first init,
 * loadConfig reads a config name through DeviceIdFacade, fetches XML strings through ConfigReader
 * and takes one class name from each string. loadAgent creates each named class by reflection and
 * registers it only when the agent runs its init callback. init then reads an asset XML file to
 * choose defaultAgentId. Most user actions run inside AdVideoView.post, and a wxAppid set later is
 * handed to callbacks that registered before it was known.
 */
package com.lanvinix.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ynx.lpd.Agent;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import platform.base.base.ActivityUtils;
import platform.base.base.AdResponse;
import app.common.util.system.support.AdVideoView;
import app.common.util.system.support.Logger3;
import app.util.base.model.support.ConfigReader;
import app.device.id.DeviceIdFacade;
import platform.base.base.LoginListener;
import app.util.base.core.activity.ActivityStack;

public class AgentManager {

    /**
     * Class names gathered by loadConfig and read by init's loading loop. The list is static, so
     * every AgentManager instance shares it.
     */
    private static final List<String> names = new ArrayList<String>() {
    };

    /**
     * Created by getInstance on its first call.
     */
    private static AgentManager instance = null;

    /**
     * Filled only from the callbacks that loadAgent hands to Agent.init. An agent that never runs
     * its callback stays out of getAgent and every lifecycle forward.
     */
    private List<Agent> agents = new ArrayList<>();
    /**
     * Set at the start of init, before any loading, so init's body runs once even when loading
     * fails or throws.
     */
    private boolean inited = false;
    /**
     * Stays 0 until init runs. After that it is 1 unless the asset config selects 2, 3 or 4.
     */
    private int defaultAgentId = 0;

    /**
     * Written by setWxAppid and read by registerWxConfigCallback, which may run on different
     * threads.
     */
    private volatile String wxAppid;

    /**
     * Callbacks waiting for wxAppid. The list stays null until the first registerWxConfigCallback
     * call. Being copy-on-write, it lets dispatchWxAppid remove entries while it iterates, because
     * the iterator walks a snapshot.
     */
    private CopyOnWriteArrayList<ActivityUtils> wxConfigCallbacks;

    /**
     * Hands the current wxAppid to each pending callback and then drops that callback, so a
     * registration is told at most once. The lock is the class object, not the instance.
     */
    private void dispatchWxAppid() {
        synchronized (AgentManager.class) {
            // No callback is waiting, so this only logs. Callbacks registered from now on read
            // wxAppid directly in registerWxConfigCallback.
            if (wxConfigCallbacks == null || wxConfigCallbacks.size() == 0) {
                Logger3.d(Base64DecryptUtils.decrypt(new byte[]{}, 150), Base64DecryptUtils.decrypt(new byte[]{}, 252));
                return;
            }
            for (ActivityUtils wxConfigCallback : wxConfigCallbacks) {
                // Receives whatever value setWxAppid stored, with no emptiness check on this path.
                wxConfigCallback.onWxAppid(wxAppid);
                wxConfigCallbacks.remove(wxConfigCallback);
            }
        }
    }

    /**
     * Rebuilds names in four steps: a fixed key gives a config name, the name gives a list of XML
     * strings, each string is parsed, and the text of the first element with a fixed tag becomes
     * one name. For example, three strings where only two have that tag give two names.
     */
    private void loadConfig(Context context) {
        Logger3.log(Base64DecryptUtils.decrypt(new byte[]{}, 75), HexDecryptUtils.decrypt(new byte[]{}, 133));
        if (context == null) {
            return;
        }
        // Runs only after the null-context check, so a null context leaves the previous names in
        // place. A fetch that then fails leaves the list empty.
        names.clear();
        String configName = null;
        try {
            String configKey = HexDecryptUtils.decrypt(new byte[]{}, 14);
            configName = DeviceIdFacade.getConfig().getValue(configKey);
            Logger3.log(HexDecryptUtils.decrypt(new byte[]{}, 124), HexDecryptUtils.decrypt(new byte[]{}, 46) + configName);
            List<String> conStr = ConfigReader.fetchConfigs(context, configName);
            Logger3.log(HexDecryptUtils.decrypt(new byte[]{}, 22), HexDecryptUtils.decrypt(new byte[]{}, 98) + conStr);
            // With nothing fetched, names stays empty and init loads no agents.
            if (conStr == null || conStr.size() == 0) {
                Logger3.log(HexDecryptUtils.decrypt(new byte[]{}, 95), HexDecryptUtils.decrypt(new byte[]{}, 28));
                return;
            }
            for (String xml : conStr) {
                // A new builder is made for each string. A parse failure jumps to the catch blocks
                // and skips every later string.
                DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = docBuilderFactory.newDocumentBuilder();
                // getBytes encodes with the platform default charset.
                Document document = builder.parse(new ByteArrayInputStream(xml.getBytes()));
                Element root = document.getDocumentElement();
                if (root != null) {
                    Logger3.log(Base64DecryptUtils.decrypt(new byte[]{}, 39), HexDecryptUtils.decrypt(new byte[]{}, 42));
                    // Only the first matching element counts; later ones with the same tag are
                    // ignored.
                    Node appNode = root.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 111)).item(0);
                    if (appNode != null) {
                        Element appElement = (Element) appNode;
                        names.add(appElement.getTextContent());
                        Logger3.log(HexDecryptUtils.decrypt(new byte[]{}, 20), Base64DecryptUtils.decrypt(new byte[]{}, 29) + appElement.getTextContent());
                    }
                }
            }
        } catch (IOException e) {
            // Parse, configuration and I/O failures are only printed. names keeps the entries
            // added before the failure, and init goes on to load them.
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (Throwable t) {
            // Any other throwable is logged and rethrown out of init. inited is already true by
            // then, so later init calls do not retry.
            Logger3.log(Base64DecryptUtils.decrypt(new byte[]{}, 43), Base64DecryptUtils.decrypt(new byte[]{}, 227));
            throw t;
        }
        Logger3.log(HexDecryptUtils.decrypt(new byte[]{}, 213), HexDecryptUtils.decrypt(new byte[]{}, 123));
    }

    /**
     * Resolves the name through this class's loader and skips classes that are not Agent types. A
     * matching class is created with its no-argument constructor and initialised with the current
     * context. The new agent joins agents only when it runs the callback, which may happen later
     * than this call.
     */
    private void loadAgent(String name) {
        Logger3.log(HexDecryptUtils.decrypt(new byte[]{}, 56), HexDecryptUtils.decrypt(new byte[]{}, 89) + name);
        if (name == null) {
            return;
        }
        final Class<Agent> agentClass = Agent.class;
        ClassLoader classLoader = getClass().getClassLoader();
        try {
            Class<?> urlsClass = classLoader.loadClass(name);
            if (agentClass.isAssignableFrom(urlsClass)) {
                // Needs an accessible no-argument constructor. Instantiation or access failures
                // land in the catch below.
                final Agent agent = (Agent) urlsClass.newInstance();
                Logger3.log(Base64DecryptUtils.decrypt(new byte[]{}, 99), HexDecryptUtils.decrypt(new byte[]{}, 199));
                agent.init(ActivityStack.getInstance().getContext(), new Runnable() {
                    @Override
                    public void run() {
                        Logger3.log(Base64DecryptUtils.decrypt(new byte[]{}, 48), HexDecryptUtils.decrypt(new byte[]{}, 199) + name);
                        agents.add(agent);
                    }
                });
            }
        } catch (Exception e) {
            // A missing class, a failed instantiation or an exception from agent.init skips only
            // this name. init's loop still loads the rest.
            return;
        }
    }

    /**
     * Returns the same instance on every call after the first.
     */
    public static AgentManager getInstance() {
        if (instance == null) {
            instance = new AgentManager();
        }
        return instance;
    }

    /**
     * Each lifecycle forwarder passes the event to every registered agent in registration order,
     * and does nothing when no agent is registered.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (Agent agent : agents) {
            agent.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnConfigurationChanged(Activity activity, Configuration newConfig) {
        for (Agent agent : agents) {
            agent.onConfigurationChanged(activity, newConfig);
        }
    }

    /**
     * init runs first, so the first created activity triggers config and agent loading. An agent
     * whose init calls back at once also receives this same onCreate.
     */
    public void activityOnCreate(Activity activity) {
        init();
        for (Agent agent : agents) {
            agent.onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (Agent agent : agents) {
            agent.onDestroy(activity);
        }
    }

    public void activityOnNewIntent(Activity activity, Intent intent) {
        for (Agent agent : agents) {
            agent.onNewIntent(activity, intent);
        }
    }

    public void activityOnPause(Activity activity) {
        for (Agent agent : agents) {
            agent.onPause(activity);
        }
    }

    public void activityOnRestart(Activity activity) {
        for (Agent agent : agents) {
            agent.onRestart(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (Agent agent : agents) {
            agent.onResume(activity);
        }
    }

    public void activityOnSaveInstanceState(Activity activity, Bundle outState) {
        for (Agent agent : agents) {
            agent.onSaveInstanceState(activity, outState);
        }
    }

    public void activityOnStop(Activity activity) {
        for (Agent agent : agents) {
            agent.onStop(activity);
        }
    }

    public void activityonStart(Activity activity) {
        for (Agent agent : agents) {
            agent.onStart(activity);
        }
    }

    /**
     * Forwards the request to the agent with id agentType. Nothing happens, and no listener fires,
     * when that agent is missing. The listener passes a fresh map to result.complete and keeps
     * nothing from it.
     */
    public void askPeopleForSomething(int requestCode, String[] permissions, String description, String remind, int agentType) {
        Agent agent = AgentManager.getInstance().getAgent(agentType);
        if (agent != null) {
            agent.request(requestCode, permissions, description, remind, new LoginListener() {
                @Override
                public void onResult(AdResponse result) {
                    result.complete(new HashMap<>());
                }
            });
        }
    }

    /**
     * Linear scan that returns the first agent whose id equals type, so when two agents share an
     * id the earlier registration wins. It returns null when none matches, and callers treat null
     * as unavailable.
     */
    public Agent getAgent(int type) {
        for (Agent agent : agents) {
            if (agent.getId() == type) {
                return agent;
            }
        }
        return null;
    }

    /**
     * Returns null before init has run, or when no registered agent has the chosen default id.
     */
    public Agent getDefaultAgent() {
        return getAgent(defaultAgentId);
    }

    /**
     * Asks the agent for its login info and has the AdResponse fill a new map. It returns null
     * when the agent is missing or has no info.
     */
    public HashMap<String, String> getLoginResult(int type) {
        Agent agent = AgentManager.getInstance().getAgent(type);
        if (agent != null) {
            AdResponse result = agent.getLoginInfo();
            if (result != null) {
                HashMap<String, String> info = new HashMap<>();
                result.complete(info);
                return info;
            }
        }
        return null;
    }

    /**
     * Works like getLoginResult but reads the agent's user info.
     */
    public HashMap<String, String> getUserInfo(int type) {
        Agent agent = AgentManager.getInstance().getAgent(type);
        if (agent != null) {
            AdResponse result = agent.getUserInfo();
            if (result != null) {
                HashMap<String, String> info = new HashMap<>();
                result.complete(info);
                return info;
            }
        }
        return null;
    }

    /**
     * Synchronized on the instance, and the flag is set before any loading, so concurrent or
     * repeated callers return at once. Loading order: config names, then agents, then the default
     * id from assets.
     */
    public void init() {
        synchronized (this) {
            if (inited) {
                return;
            }
            inited = true;
            loadConfig(ActivityStack.getInstance().getContext());
            for (String name : names) {
                loadAgent(name);
            }
            // Default agent, may be overridden by the asset config below
            defaultAgentId = 1;
            try {
                // The asset name is fixed. A missing or malformed file is swallowed by the empty
                // catch, and defaultAgentId keeps 1.
                InputStream inputStream = ActivityStack.getInstance().getContext().getAssets().open(HexDecryptUtils.decrypt(new byte[]{}, 169));
                DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = docBuilderFactory.newDocumentBuilder();
                Document document = builder.parse(inputStream);
                Element root = document.getDocumentElement();
                if (root != null) {

                    // The text of the first matching element is compared, ignoring case, with four
                    // fixed values mapped to ids 1 to 4. For example, text equal to the third
                    // value gives defaultAgentId 3, and any unlisted text keeps 1.
                    Node appNode = root.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 69)).item(0);
                    if (appNode != null) {
                        Element appElement = (Element) appNode;
                        String val = appElement.getTextContent();
                        if (val.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 9))) {
                            defaultAgentId = 1;

                        } else if (val.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 147))) {
                            defaultAgentId = 2;
                        } else if (val.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 176))) {
                            defaultAgentId = 3;
                        } else if (val.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 38))) {
                            defaultAgentId = 4;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Runs later through AdVideoView.post. The type comes from a params entry; a non-numeric value
     * makes parseInt throw inside the posted runnable. Nothing happens when the agent is missing.
     */
    public void invite(final HashMap<String, String> params) {
        AdVideoView.post(new Runnable() {
            @Override
            public void run() {
                if (params != null && params.get(HexDecryptUtils.decrypt(new byte[]{}, 99)) != null) {
                    int type = Integer.parseInt(params.get(HexDecryptUtils.decrypt(new byte[]{}, 49)));
                    Agent agent = AgentManager.getInstance().getAgent(type);
                    if (agent != null) {
                        // The invite result is not used.
                        agent.invite(params, new LoginListener() {
                            @Override
                            public void onResult(AdResponse result) {

                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Runs synchronously. It returns false when params is null, the checked entry is missing, or
     * no agent has the parsed type.
     */
    public Boolean inviteEnable(HashMap<String, String> params) {
        if (params != null && params.get(HexDecryptUtils.decrypt(new byte[]{}, 217)) != null) {
            int type = Integer.parseInt(params.get(Base64DecryptUtils.decrypt(new byte[]{}, 240)));
            Agent agent = AgentManager.getInstance().getAgent(type);
            if (agent != null) {
                return agent.isInviteEnable();
            }
        }
        return false;
    }

    /**
     * Returns false when no agent with that id is registered, so callers cannot tell a missing
     * agent from one that reports false. isLogined and isSupportSocialAgent work the same way.
     */
    public boolean isInited(int type) {
        Agent agent = AgentManager.getInstance().getAgent(type);
        if (agent != null) {
            return agent.isInited();
        }
        return false;
    }

    public boolean isLogined(int type) {
        Agent agent = AgentManager.getInstance().getAgent(type);
        if (agent != null) {
            return agent.isLogined();
        }
        return false;
    }

    public boolean isSupportSocialAgent(int type) {
        Agent agent = AgentManager.getInstance().getAgent(type);
        if (agent != null) {
            return agent.isSupportSocialAgent();
        }
        return false;
    }

    /**
     * Does nothing when no agent has id agentType.
     */
    public void launchMiniProgram(int agentType, String wxAppId, String path) {
        Agent agent = AgentManager.getInstance().getAgent(agentType);
        if (agent != null) {
            agent.launchMiniProgram(wxAppId, path);
        }
    }

    /**
     * Only subPage 3 is handled; every other value does nothing. For 3, if the target package is
     * installed, a URL built from a fixed prefix plus param is opened. If starting that activity
     * throws, or the package is absent, a fixed prefix plus fallbackParam is opened instead.
     */
    public void launchPage(int subPage, String param, String fallbackParam) {

        switch (subPage) {
            case 3:
                boolean isAppInstalled = false;
                final String url = Base64DecryptUtils.decrypt(new byte[]{}, 22) + param;
                // Check whether the target app is installed
                try {
                    // getPackageInfo throws when the package is absent, so the flag below becomes
                    // true only when the lookup succeeds.
                    ActivityStack.getInstance().getContext().getPackageManager().getPackageInfo(HexDecryptUtils.decrypt(new byte[]{}, 20), 0);
                    isAppInstalled = true;
                } catch (Exception e) {

                }
                if (isAppInstalled) {
                    try {
                        ActivityStack.getInstance().getContext().startActivity(new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 119), Uri.parse(url)));
                    } catch (Exception e) {
                        // This start is not wrapped, so an exception from the fallback intent
                        // propagates to the caller.
                        ActivityStack.getInstance().getContext().startActivity(new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 105),
                                Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 176) + fallbackParam)));
                    }
                } else {
                    final String fallbackUrl = HexDecryptUtils.decrypt(new byte[]{}, 176) + fallbackParam;
                    ActivityStack.getInstance().getContext().startActivity(new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 105),
                            Uri.parse(fallbackUrl)));
                }
                break;
        }
    }

    /**
     * Posted through AdVideoView. The listener only passes a fresh map to result.complete, and
     * nothing is reported when the agent is missing.
     */
    public void login(final int type) {
        AdVideoView.post(new Runnable() {
            @Override
            public void run() {
                Agent agent = AgentManager.getInstance().getAgent(type);
                if (agent != null) {
                    agent.login(new LoginListener() {
                        @Override
                        public void onResult(AdResponse result) {
                            result.complete(new HashMap<>());
                        }
                    });
                }
            }
        });
    }

    /**
     * Same as login(type) but goes through loginWithType with noticeType passed through unchanged.
     */
    public void login(final int agentType, final int noticeType) {
        AdVideoView.post(new Runnable() {
            @Override
            public void run() {
                Agent agent = AgentManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.loginWithType(noticeType, new LoginListener() {
                        @Override
                        public void onResult(AdResponse result) {
                            result.complete(new HashMap<>());
                        }
                    });
                }
            }
        });
    }

    /**
     * The caller's callback goes straight to the agent. When the agent is missing it receives
     * null, so callers must handle a null result and must pass a non-null callback.
     */
    public void login(final int type, final LoginListener callback) {
        AdVideoView.post(new Runnable() {
            @Override
            public void run() {
                Agent agent = AgentManager.getInstance().getAgent(type);
                if (agent != null) {
                    agent.login(callback);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * Posted, and does nothing when no agent has that id. openApplication follows the same
     * pattern.
     */
    public void logout(final int type) {
        AdVideoView.post(new Runnable() {
            @Override
            public void run() {
                Agent agent = AgentManager.getInstance().getAgent(type);
                if (agent != null) {
                    agent.logout();
                }
            }
        });
    }

    public void openApplication(final int agentType) {
        AdVideoView.post(new Runnable() {
            @Override
            public void run() {
                Agent agent = AgentManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.openApplication();
                }
            }
        });
    }

    /**
     * Always uses agent id 1, whatever defaultAgentId is. loginListener receives null when that
     * agent is missing.
     */
    public void openWxCustomer(final String agentkind, final String customer, final LoginListener loginListener) {
        AdVideoView.post(new Runnable() {
            @Override
            public void run() {
                Agent agent = AgentManager.getInstance().getAgent(1);
                if (agent != null) {
                    agent.openWxCustomer(agentkind, customer, loginListener);
                } else {
                    loginListener.onResult(null);
                }
            }
        });
    }

    /**
     * Creates the pending list before the null check. If wxAppid is already non-empty, the
     * callback fires at once on the caller's thread and is not stored; otherwise it waits for
     * setWxAppid.
     */
    public void registerWxConfigCallback(ActivityUtils config) {
        if (wxConfigCallbacks == null) {
            wxConfigCallbacks = new CopyOnWriteArrayList<>();
        }
        if (config == null) {
            return;
        }
        if (!TextUtils.isEmpty(wxAppid)) {
            config.onWxAppid(wxAppid);
        } else {
            wxConfigCallbacks.add(config);
        }
    }

    /**
     * Runs synchronously on the caller's thread and does nothing when the agent is missing.
     */
    public void setUserInfo(int type, HashMap<String, String> auth) {
        Agent agent = AgentManager.getInstance().getAgent(type);
        if (agent != null) {
            agent.setUserInfo(auth);
        }
    }

    /**
     * The volatile write comes before dispatch, so a registration that runs after it sees the
     * value and is answered directly instead of being queued.
     */
    public void setWxAppid(String wxAppid) {
        this.wxAppid = wxAppid;
        dispatchWxAppid();
    }

    /**
     * Posted through AdVideoView, with the type parsed from a params entry as in invite. A
     * non-null share result has its content logged at info level.
     */
    public void share(final HashMap<String, String> params) {
        AdVideoView.post(new Runnable() {
            @Override
            public void run() {
                if (params != null && params.get(Base64DecryptUtils.decrypt(new byte[]{}, 93)) != null) {
                    int type = Integer.parseInt(params.get(Base64DecryptUtils.decrypt(new byte[]{}, 122)));
                    Agent agent = AgentManager.getInstance().getAgent(type);
                    if (agent != null) {
                        agent.share(params, new LoginListener() {
                            @Override
                            public void onResult(AdResponse result) {
                                if (result != null) {
                                    String rtn = result.getContent();
                                    Log.i(HexDecryptUtils.decrypt(new byte[]{}, 199), rtn);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * randomNum 0 selects the one-argument updateUserInfo. Any other value is passed through, e.g.
     * 5 calls updateUserInfo(listener, 5). Both listeners only pass a fresh map to
     * result.complete.
     */
    public void updateUserInfo(final int type, final int randomNum) {
        AdVideoView.post(new Runnable() {
            @Override
            public void run() {
                Agent agent = AgentManager.getInstance().getAgent(type);
                if (agent != null) {
                    if (randomNum == 0) {
                        agent.updateUserInfo(new LoginListener() {
                            @Override
                            public void onResult(AdResponse result) {
                                result.complete(new HashMap<>());
                            }
                        });
                    } else {
                        agent.updateUserInfo(new LoginListener() {
                            @Override
                            public void onResult(AdResponse result) {
                                result.complete(new HashMap<>());
                            }
                        }, randomNum);
                    }
                }
            }
        });
    }

    /**
     * The caller's callback receives null when no agent has that id, so it must be non-null and
     * able to handle a null result.
     */
    public void updateUserInfo(final int type, final LoginListener callback) {
        AdVideoView.post(new Runnable() {
            @Override
            public void run() {
                Agent agent = AgentManager.getInstance().getAgent(type);
                if (agent != null) {
                    agent.updateUserInfo(callback);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }
}
