package platform.base.base;

/** Gets a social agent's answer: login, user info, share, invite or a request. */
public interface LoginListener {

    void onResult(AdResponse result);
}
