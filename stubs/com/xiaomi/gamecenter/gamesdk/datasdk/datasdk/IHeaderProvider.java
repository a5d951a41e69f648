/* Stand-in for the game event-data SDK's header callback (the SDK can't be had here). */
package com.xiaomi.gamecenter.gamesdk.datasdk.datasdk;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.HBean;

public interface IHeaderProvider {
    void updateHeader(HBean header);
}
