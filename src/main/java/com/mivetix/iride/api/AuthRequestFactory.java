package com.mivetix.iride.api;

import android.content.Context;

import com.mivetix.iride.net.http.RequestHandle;
import com.mivetix.iride.net.http.RequestPool;
import com.mivetix.iride.login.AuthResult;
import com.mivetix.iride.login.LoginCallback;
import com.mivetix.iride.helper.UserPreferences;

import java.util.LinkedList;
import java.util.Queue;

import org.json.JSONObject;

/**
 * Helper class that creates sessions for requests and takes care of login
 */
public final class AuthRequestFactory {
	/**
	 * Non-null means requests go out directly; set by AuthCallback on a successful login.
	 */
	static AuthResult currentSession;
	/**
	 * Holds Runnables that AuthorizedSessionCallback drains after a successful login, in insertion
	 * order.
	 */
	static Queue pendingQueue = new LinkedList();
	/**
	 * True while a login is in flight, so later requests queue instead of starting a second login.
	 */
	static boolean authorizing;

	/**
	 * Returns the current session, if available
	 * @return The current session, if available, or null
	 */
	public static AuthResult getCurrentSession() 	{
		return currentSession;
	}

	/**
	 * Clears the current authentication session, next request will require full login
	 */
	public static void clearSession() {
		currentSession = null;
	}

	/**
	 * Clears the current session and queue
	 */
	public static void clearAll() {
		// The authorizing flag is left as it is, so a login already in flight still finishes and
		// drains the now empty queue.
		currentSession = null;
		pendingQueue.clear();
	}

	/**
	 * Create a request that handles authentication
	 * @return A session reference that can be used to cancel the session
	 */
	public static RequestHandle createCredentialSession(Context context, String requestString, ResponseListener listener)
	{
		return resolveSession(context, new CachedRequestFactory(requestString, listener));
	}

	/**
	 * Begins a simple request
	 * @return A reference to the request that can be used to cancel it
	 */
	public static RequestHandle createSimpleSession(Context context, String contiuationPath, ResponseListener listener)
	{
		return resolveSession(context, new SimpleRequest(contiuationPath, listener));
	}

	/**
	 * Starts the login at once and, unlike the other factories, never consults currentSession or
	 * the queue.
	 */
	public static RequestHandle createLazySession(Context context, String username, String password, LoginCallback callback)
	{
		return new LazyAuthSession(context, username, password, callback);
	}

	/**
	 * Creates a request with the given parameters that handles authentication
	 */
	public static RequestHandle createTokenSession(Context context, String contiuationPath, com.loopj.android.http.RequestParams session, ResponseListener listener) {
		return resolveSession(context, new SessionRequestFactory(contiuationPath, listener, session));
	}

	public static RequestHandle createHeaderTokenSession(Context context, String contiuationPath, com.loopj.android.http.RequestParams session, ResponseListener listener) {
		// Uses the deferred path, so the request is sent through requestSecondary rather than
		// requestPrimary.
		return resolveSessionDeferred(context, new TimedRequestFactory(contiuationPath, listener, session));
	}

	public static RequestHandle createJsonRequest(Context context, String contiuationPath, JSONObject body, ResponseListener listener) {
		return resolveSession(context, new JsonPostRequestFactory(contiuationPath, listener, body, context));
	}

	public static RequestHandle createJsonSession(Context context, String contiuationPath, JSONObject body, ResponseListener listener) {
		// Bypasses session handling entirely: no login, no queueing.
		return RequestPool.execute(new ContextJsonPostCallback(body, context, contiuationPath, listener));
	}

	public static RequestHandle createPutSession(Context context, String contiuationPath, JSONObject body, ResponseListener listener) {
		return resolveSessionDeferred(context, new JsonPutRequest(contiuationPath, listener, body, context));
	}

	public static RequestHandle createPostSession(Context context, String contiuationPath, JSONObject body, ResponseListener listener) {
		return resolveSession(context, new JsonPostRequest(contiuationPath, listener, body, context));
	}

	/**
	 * Issues the request, or queues it during authorization
	 */
	static RequestHandle resolveSession(Context context, ApiRequest request)
	{
		RequestHandle session;
		// Order matters: an existing session wins over an in-flight login, and only when neither
		// applies are stored credentials read.
		if(currentSession != null)
			session = new PendingRequest(request, context);
		else if (authorizing)
			session = new QueuedRequest(request, context);
		else
		{
			UserPreferences preferences = new UserPreferences(context);
			String email = preferences.getEmail();
			String password = preferences.getPassword();
			// Missing credentials give a handle that is already finished; authorizing is not set,
			// so the next call checks again.
			if(email == null || password == null)
				session = new NoCredentialsSession(context);
			else
			{
				// Set before AuthorizedSession is built so that requests made during its login are
				// queued.
				authorizing = true;
				session = new AuthorizedSession(context, email, password, request);
			}
		}

		return session;
	}

	/**
	 * Issues the request, or queues it during authorization
	 */
	private static RequestHandle resolveSessionDeferred(Context context, ApiRequest request)
	{
		RequestHandle session;
		if(currentSession != null)
			session = new PendingDeferredRequest(request, context);
		else if (authorizing)
			session = new QueuedDeferredRequest(request, context);
		else
		{
			UserPreferences preferences = new UserPreferences(context);
			String email = preferences.getEmail();
			String password = preferences.getPassword();
			if(email == null || password == null)
				session = new NoCredentialsRequest(context);
			else
			{
				authorizing = true;
				session = new DeferredRequest(context, email, password, request);
			}
		}

		return session;
	}

}
