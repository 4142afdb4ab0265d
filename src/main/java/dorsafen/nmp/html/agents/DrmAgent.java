/*
 * Exposes a native DRM agent, obtained from PakCoreUtil, to JavaScript running in a WebView. The
 * @JavascriptInterface methods take plain strings or JSON and look the agent up again on every
 * call. They answer by building script text of the form callback.method(json), which IJSBridge
 * runs on the UI thread. init must run after construction to attach state and session listeners;
 * their notifications are posted to InnerDrmMessageHandler, which calls stateChanged,
 * sessionChanged or accessChanged, and those send an event string to every callback name stored by
 * registerEventListener. Native enum values are turned into fixed integer codes by the convert
 * methods before reaching JavaScript, and reset rebuilds the native agent and calls init again
 * while keeping the registered callback names.
 */
package dorsafen.nmp.html.agents;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import dorsafen.cpak.api.IPakCoreCommunicationStatus;
import dorsafen.cpak.api.IPakCoreLicense;
import dorsafen.cpak.api.IPakCoreNotifListener;
import dorsafen.cpak.api.PakCoreDrmAgent;
import dorsafen.cpak.api.PakCoreDrmEntitlement;
import dorsafen.cpak.api.PakCoreDrmSession;
import dorsafen.nmp.html.utils.IJSBridge;
import dorsafen.nmp.html.utils.PakCoreLicense;
import dorsafen.nmp.html.utils.PakCoreUtil;
import dorsafen.nmp.sdk.NMPLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//wrapper native CDRM control interface to JS
public class DrmAgent {
    /**
     * Log tag; InnerDrmMessageHandler also reads it through its agent reference when it meets an
     * unknown message id.
     */
    private String TAG = "DrmAgent";
    
    /**
     * Used only by reset, which hands it to preparePak when the native agent is rebuilt.
     */
    private Context mContext = null;
    
    /**
     * Every reply and event reaches JavaScript through this bridge's loadJSOnUiThread, as a string
     * of script to evaluate.
     */
    private IJSBridge mJsBridge = null;
    
    /**
     * Created during field initialization, so the no-argument Handler constructor binds it to the
     * looper of the thread that constructs this agent, and native notifications are re-dispatched
     * on that thread; a constructing thread without a looper makes construction fail.
     */
    protected InnerDrmMessageHandler mMsgHandler = new InnerDrmMessageHandler( this );
 
    /**
     * Source of the native agent; methods call getDrmAgent on each use instead of caching it, so
     * calls made after a reset see the rebuilt agent.
     */
    protected PakCoreUtil mPakCoreUtil = null;
    
    /**
     * JavaScript object expressions registered as event targets, kept free of duplicates. The
     * copy-on-write list lets notifyEvent iterate on the handler thread while JavaScript calls add
     * or remove entries, without a ConcurrentModificationException.
     */
    protected List<String> mListenerCBs = new CopyOnWriteArrayList<String>();
    
    /**
     * Suffixes appended to each registered callback expression, so a listener registered as
     * 'app.drm' receives the script 'app.drm.initialized()'.
     */
    protected static final String EVENT_INITIALIZED = ".initialized()";
    protected static final String EVENT_SESSION_CHANGED = ".sessionsChanged()";
    protected static final String EVENT_LICENSE_IMPORT_STATE_CHANGED = ".licenseImportationStateChanged()";
    protected static final String EVENT_LICENSE_PREFETCH_STATE_CHANGED = ".prefetchLicensesStateChanged()";
    
    /**
     * Message ids for mMsgHandler; handleMessage maps the state, session and access ids to their
     * handlers and logs an error for any other id.
     */
    protected static final int MSG_STATE_CHANGED = 0x1;
    protected static final int MSG_SESSION_CHANGED = 0x2;
    protected static final int MSG_ACCESS_CHANGED = 0x3;
    protected static final int MSG_LICENSE_IMPORT_STATE_CHANGED = 0x4;
    protected static final int MSG_LICENSE_PREFETCH_STATE_CHANGED = 0x5;
    
    /**
     * Integer codes JavaScript receives for the agent state in the getGlobalAttributes reply.
     */
    protected static final int JS_PAK_STATE_READY = 0;
    protected static final int JS_PAK_STATE_ERROR_CONNECTION_REQUIRED = 100;
    protected static final int JS_PAK_STATE_FATAL_ERROR = 200;
    protected static final int JS_PAK_STATE_FATAL_ERROR_OPERATOR = 201;
    protected static final int JS_PAK_STATE_INITIALIZING = 50;
    
    /**
     * Session status codes sent under 'status' in each getDrmSessions entry.
     */
    protected static final int JS_SESSION_STATE_WAITING_FOR_ENTITLEMENT = 1;
    protected static final int JS_SESSION_STATE_RETRIEVING_LICENSE = 5;
    protected static final int JS_SESSION_STATE_OPENED = 10;
    protected static final int JS_SESSION_STATE_FAILED = 100;
    protected static final int JS_SESSION_STATE_FAILED_NOT_ALLOWED = 102;
    
    /**
     * Session access codes sent under 'access'; 0 is the only value that grants access.
     */
    protected static final int JS_SESSION_ACCESS_GRANTED = 0;
    protected static final int JS_SESSION_ACCESS_DENIED = 100;
    protected static final int JS_SESSION_ACCESS_DENIED_EXPIRED = 101;
    protected static final int JS_SESSION_ACCESS_DENIED_INVALID_ENTITLEMENT = 102;
    protected static final int JS_SESSION_ACCESS_DENIED_RETRIEVING_LICENSE = 103;

    /**
     * Entitlement state codes sent under an entitlement's 'state' key.
     */
    protected static final int JS_ENTITLEMENT_STATE_MISSING = 0;
    protected static final int JS_ENTITLEMENT_STATE_USABLE = 1;
    protected static final int JS_ENTITLEMENT_STATE_UNREADABLE = 2;
    protected static final int JS_ENTITLEMENT_STATE_EXPIRED = 3;
    
    /**
     * Communication status codes sent as lastCommunicationStatus, both for the agent and for each
     * entitlement; 0 is OK and the values from 200 up are the error results.
     */
    protected static final int JS_COMM_STATE_OK = 0;
    protected static final int JS_COMM_STATE_UNKNOWN = 100;
    protected static final int JS_COMM_STATE_PLAYER_UPGRADE_REQUIRED = 101;
    protected static final int JS_COMM_STATE_ERROR_REQUEST_DENIED = 200;
    protected static final int JS_COMM_STATE_ERROR_URL = 201;
    protected static final int JS_COMM_STATE_ERROR_CONNECT = 202;
    protected static final int JS_COMM_STATE_ERROR_PROXY = 203;
    protected static final int JS_COMM_STATE_ERROR_HOST = 204;
    protected static final int JS_COMM_STATE_ERROR_HTTP = 205;
    protected static final int JS_COMM_STATE_ERROR_SEND = 206;
    protected static final int JS_COMM_STATE_ERROR_RECV = 207;
    protected static final int JS_COMM_STATE_ERROR_TIMEOUT = 208;
    protected static final int JS_COMM_STATE_ERROR_INTERNAL = 209;
    protected static final int JS_COMM_STATE_WHITEBOX_CRYPTO_ERROR = 210;
    protected static final int JS_COMM_STATE_UNKNOWN_OPERATOR = 211;
    protected static final int JS_COMM_STATE_REQUEST_FORMAT_ERROR = 212;
    protected static final int JS_COMM_STATE_CHALLENGE_FORMAT_ERROR = 213;
    protected static final int JS_COMM_STATE_UNDEFINED_DEVICE = 214;
    protected static final int JS_COMM_STATE_INVALID_CONTENT_ID = 215;
    protected static final int JS_COMM_STATE_INVALID_KEY_ID = 216;
    protected static final int JS_COMM_STATE_PORTAL_ERROR = 217;

    
    /**
     * Stores the context and bridge and fetches the PakCoreUtil instance; no native listeners are
     * attached until init is called.
     */
    public DrmAgent( Context xContext, IJSBridge xJSBridge ) {
        mContext = xContext;
        mJsBridge = xJSBridge;
        mPakCoreUtil = PakCoreUtil.getPakCoreUtil();
    }

    /**
     * Attaches the state and sessions listeners to the current native agent; every event sent to
     * JavaScript starts from one of these two listeners. Returns quietly when no agent exists, and
     * reset calls it again after rebuilding the agent.
     */
    public void init() {
        NMPLog.d( TAG, "Enter" );
        final PakCoreDrmAgent drmAgent = mPakCoreUtil.getDrmAgent();
        if ( drmAgent == null ) {
            NMPLog.e( TAG, "Leave with no valid PakCoreDrmAgent" );
            return;
        }
        
        NMPLog.i( TAG, "drmAgent sate "+ drmAgent.getState() );        
        drmAgent.addPakStateChangedListener( mPakStateChangedListener );
        drmAgent.addSessionsChangedListener( mSessionsChangedListener );
        
        NMPLog.d( TAG, "Leave" );
    }
    
    /**
     * Adds a callback expression only once, ignoring null and empty strings. containsListener runs
     * before the null test, but this does no harm because String.equals(null) is false.
     */
    @JavascriptInterface
    public void registerEventListener( String xJsCallback ) {
        if ( !containsListener( xJsCallback ) && 
             xJsCallback != null && 
             !xJsCallback.isEmpty() ) {
            mListenerCBs.add( xJsCallback );
        }
    }

    /**
     * Removes the first entry equal to the given expression; an unknown or null value leaves the
     * list unchanged.
     */
    @JavascriptInterface
    public void unregisterEventListener( String xJsCallback ) {
        mListenerCBs.remove( xJsCallback );
            
    }
    /**
     * Linear scan by string equality; stored entries are never null because registerEventListener
     * rejects null before adding.
     */
    private boolean containsListener( String xJsCallback ) {
        boolean ret = false;
        for ( int i = 0 ; i < mListenerCBs.size(); i++ ) {
            String jsCallback = mListenerCBs.get( i );
            if ( jsCallback.equals( xJsCallback ) ) {
                ret = true;
                break;
            } 
        } 
        return ret;
    }
    
    /**
     * Replies with callback.attributes({...}) holding the device ids, the converted agent state,
     * the server payloads, the private data and the converted last communication status. When the
     * callback is empty or no agent exists nothing is sent, so the JavaScript side gets no call at
     * all.
     */
    @JavascriptInterface
    public void getGlobalAttributes( String xJsCallback ) {
        NMPLog.d( TAG, "Enter" );
        if ( xJsCallback == null || xJsCallback.isEmpty() ) {
            NMPLog.e( TAG, " Leave with jsCallback is null or empty" );
            return;
        }
        final PakCoreDrmAgent drmAgent = mPakCoreUtil.getDrmAgent();
        if ( drmAgent == null ) {
            NMPLog.e( TAG, "Leave with no valid PakCoreDrmAgent" );
            return;
        }
        
        HashMap<String, Object> map = new HashMap<String, Object>();
        
        map.put( "deviceId", drmAgent.getDeviceId() );
        map.put( "deviceUniqueId", drmAgent.getDeviceUniqueId() );
        map.put( "state", convertAgentState( (PakCoreDrmAgent.EPakState) drmAgent.getState() ) );
        map.put( "initializationPayloadForServer", drmAgent.getInitializationPayloadForServer() );
        map.put( "prefetchLicensesPayloadForServer", drmAgent.getPrefetchLicensesPayloadForServer( "" ) );
        map.put( "serverPrivateData", drmAgent.getServerPrivateData() );
        map.put( "lastCommunicationStatus", convertLastCommunicationStatus( drmAgent.getLastCommunicationStatus() ) );
        
        JSONObject json = new JSONObject( map );
        // For example, the callback 'ui.drm' yields the script ui.drm.attributes({"state":0,...});
        // key order follows the HashMap and is not fixed.
        String jscontent = xJsCallback + ".attributes(" + json + ")";
        mJsBridge.loadJSOnUiThread( jscontent );
        NMPLog.d( TAG, "Leave" );
    }

    /**
     * Forwards the payload to the native initialize only while the agent reports
     * ERROR_CONNECTION_REQUIRED. In READY or a fatal state the call is only logged, and any other
     * state, such as INITIALIZING, falls to the default branch and does nothing.
     */
    @JavascriptInterface
    public void initialize( String xPayload ) {
        NMPLog.d( TAG, "Enter with xPayload: " + xPayload );
        if ( xPayload == null ) {
            NMPLog.e( TAG, "Leave with Input payload null" );
            return;
        }
        final PakCoreDrmAgent drmAgent = mPakCoreUtil.getDrmAgent();
        if ( drmAgent == null ) {
            NMPLog.e( TAG, "Leave with no valid PakCoreDrmAgent" );
            return;
        }
        
        PakCoreDrmAgent.EPakState sate = (PakCoreDrmAgent.EPakState) drmAgent.getState();
        NMPLog.i( TAG, "sate "+ sate );
        switch ( sate ) {
        case ERROR_CONNECTION_REQUIRED:
            drmAgent.initialize( xPayload );
            break;
        case FATAL_ERROR:
        case FATAL_ERROR_OPERATOR:
            NMPLog.e( TAG, "fatal error" );
            break;
        case READY:
            NMPLog.w( TAG, "not need to initialize in READY state" );
            break;
        default:
            break;
        }
        
        NMPLog.d( TAG, "Leave" );
    }
    
    /**
     * Uses the same state gate as initialize, but hands the server URL, both private-data strings
     * and the persist flag to the native silentInitialize. Unlike initialize, null arguments are
     * passed through unchecked.
     */
    @JavascriptInterface
    public void silentInitialize(String xServerUrl, String xClientProtectedPrivateData,
            String xClientClearPrivateData, boolean xPersistLicenses) {
        NMPLog.d( TAG, "Enter with Serverl: "+ xServerUrl + 
                ", ClientProtectedPrivateData: "+ xClientProtectedPrivateData +
                ", ClientClearPrivateData: " +xClientClearPrivateData);
        final PakCoreDrmAgent drmAgent = mPakCoreUtil.getDrmAgent();
        if ( drmAgent == null ) {
            NMPLog.e( TAG, "Leave with no valid PakCoreDrmAgent" );
            return;
        }
        PakCoreDrmAgent.EPakState sate = (PakCoreDrmAgent.EPakState) drmAgent.getState();
        NMPLog.i( TAG, "sate "+ sate );
        switch ( sate ) {
        case ERROR_CONNECTION_REQUIRED:
        	drmAgent.silentInitialize( xServerUrl, xClientProtectedPrivateData, 
        			xClientClearPrivateData, xPersistLicenses );
            break;
        case FATAL_ERROR:
        case FATAL_ERROR_OPERATOR:
            NMPLog.e( TAG, "Core PAK is in fatal error mode and must be released" );
            break;
        case READY:
            NMPLog.w( TAG, "not need to initialize in READY state" );
            break;
        default:
            break;
        }
        
        NMPLog.d( TAG, "Leave" );
    }

    /**
     * Replies with callback.sessions([...]) holding one JSON object for each non-null session that
     * has a related entitlement. Sessions without an entitlement are left out, so the array can be
     * shorter than the native session list.
     */
    @JavascriptInterface
    public void getDrmSessions( String xJsCallback ) {
        NMPLog.d( TAG, "Enter" );
        if ( xJsCallback == null || xJsCallback.isEmpty() ) {
            NMPLog.e( TAG, "Leave with jsCallback is null or empty" );
            return;
        }
        final PakCoreDrmAgent drmAgent = mPakCoreUtil.getDrmAgent();
        if ( drmAgent == null ) {
            NMPLog.e( TAG, "Leave with no valid PakCoreDrmAgent" );
            return;
        }
        
        List< PakCoreDrmSession > sessions = drmAgent.getDrmSessions();
        List< String > jsonList = new ArrayList<String>();
        for ( int i = 0 ; i < sessions.size(); i++ ) {
            PakCoreDrmSession session = sessions.get( i );
            if ( session != null ) {
                PakCoreDrmSession.EDRMSessionStatus sessionStatus = session.getStatus();
                PakCoreDrmSession.EDRMAccess sessionAccess = session.getAccess();
                NMPLog.d( TAG, "session index: " + i );
                NMPLog.i( TAG, "sessionStatus :" + sessionStatus );
                NMPLog.i( TAG, "sessionAccess :" + sessionAccess );
                PakCoreDrmEntitlement entitlement = session.getRelatedDrmEntitlement();
                if ( entitlement != null ) {
                    HashMap<String, Object> sessionMap = new HashMap<String, Object>();
                    sessionMap.put( "access", convertSessionAccess( sessionAccess ) );
                    sessionMap.put( "status", convertSessionStatus( sessionStatus ) );
                    // The session's private data is published under the key entitlementUrl.
                    sessionMap.put( "entitlementUrl", session.getPrivateData() );
                    sessionMap.put( "entitlement", createEntitlementJson( entitlement ) );
                    JSONObject json = new JSONObject( sessionMap );
                    jsonList.add( json.toString() );
                }
            }
        }
        
        // List.toString joins the element strings as '[a, b]', and each element is already JSON
        // object text, so the result is a JavaScript array literal. For example, two sessions give
        // ui.drm.sessions([{...}, {...}]) and none give ui.drm.sessions([]).
        String jscontent = xJsCallback + ".sessions(" + jsonList.toString() + ")";
        mJsBridge.loadJSOnUiThread( jscontent );
        NMPLog.d( TAG, "Leave" );
    }
    
    /**
     * Flattens an entitlement into a JSONObject. Each date becomes whole seconds since the epoch
     * by integer division of its milliseconds, and a missing date becomes 0; for example
     * 12,345,999 ms is sent as 12345. The boolean viewing-window flag is sent as 1 or 0 rather
     * than true or false.
     */
    private JSONObject createEntitlementJson( PakCoreDrmEntitlement entitlement ) {
        JSONObject jsonEntitlement = null;
        int isFirstVisualRelated = 0;
        if ( entitlement.isViewingWindowRelative() ) {
            isFirstVisualRelated = 1;
        }
        Calendar creationDate = entitlement.getCreationDate();
        Calendar firstVisualizationDate = entitlement.getFirstVisualizationDate();
        Calendar expirationDate = entitlement.getExpirationDate();
        long createTimeS = 0;
        if ( creationDate != null ) {
            createTimeS = (creationDate.getTimeInMillis()/1000);
        }
        long firstVisualizationTimeS = 0;
        if ( firstVisualizationDate != null ) {
            firstVisualizationTimeS = (firstVisualizationDate.getTimeInMillis()/1000);
        }
        long expirationTimeS = 0;
        if ( expirationDate != null ) {
            expirationTimeS = (expirationDate.getTimeInMillis()/1000);
        }

        NMPLog.i( TAG, "entitlementState :" + entitlement.getState() );

        HashMap<String, Object> entitlementMap = new HashMap<String, Object>();
        // Published as the numeric code from convertEntitlementState; the raw enum only goes to
        // the log.
        entitlementMap.put( "state", 
        		convertEntitlementState( (PakCoreDrmEntitlement.EEntitlementState) entitlement.getState() ) );
        entitlementMap.put( "entitlementPayloadForServer", entitlement.getEntitlementPayloadForServer() );
        entitlementMap.put( "contentName", entitlement.getContentName() );
        entitlementMap.put( "contentId", entitlement.getContentId() );
        entitlementMap.put( "specificMetadata", entitlement.getSpecificMetadata() );
        entitlementMap.put( "creationDate", createTimeS );
        entitlementMap.put( "firstVisualizationDate", firstVisualizationTimeS );
        entitlementMap.put( "expirationDate", expirationTimeS );
        entitlementMap.put( "viewingWindowDuration", entitlement.getViewingWindowDuration() );
        entitlementMap.put( "viewingWindowRelative", isFirstVisualRelated );
        entitlementMap.put( "serverPrivateData", entitlement.getServerPrivateData() );
        entitlementMap.put( "lastCommunicationStatus", 
        		convertLastCommunicationStatus( entitlement.getLastCommunicationStatus() ) );
        jsonEntitlement = new JSONObject( entitlementMap );
        return jsonEntitlement;
    }

    /**
     * Finds the first session whose entitlement content name equals xContentName and passes it the
     * two strings through setEntitlement. Later sessions with the same name are not touched, and
     * when nothing matches no call is made and nothing is reported to JavaScript.
     */
    @JavascriptInterface
    public void setEntitlement( String xContentName, String xDCM, String xDMM ) {
        NMPLog.d( TAG, "Enter with contentName: " + xContentName );
        
        final PakCoreDrmAgent drmAgent = mPakCoreUtil.getDrmAgent();
        if ( drmAgent == null ) {
            NMPLog.e( TAG, "Leave with no valid PakCoreDrmAgent" );
            return;
        }
        
        List< PakCoreDrmSession > sessions = drmAgent.getDrmSessions();

        for ( int i = 0 ; i < sessions.size(); i++ ) {
            PakCoreDrmSession session = sessions.get( i );
            if ( session != null ) {
                PakCoreDrmEntitlement entitlement = session.getRelatedDrmEntitlement();
                if ( entitlement != null ) {
                    String curContentName = entitlement.getContentName();
                    NMPLog.i( TAG, "session index- " + i + ", curContentName: " + curContentName );
                    if ( curContentName.equals( xContentName ) ) {
                        entitlement.setEntitlement( xDCM, xDMM );
                        break;
                    }
                }
            }
        }
        
        NMPLog.d( TAG, "Leave" );
    }

	/**
	 * Finds the entitlement described by the JSON argument and asks it to request a license. Both
	 * null and the text 'undefined' in xServerUrl reach requestLicense as an empty string. The
	 * boolean result is only logged and is not returned to JavaScript.
	 */
	@JavascriptInterface
    public void requestEntitlement( String xEntitlement, String xClientProtectedData, 
    		String xClientClearPrivateData, String xServerUrl ) {
		NMPLog.d( TAG, "Enter with entitlement: " + xEntitlement
				+ ", clientProtectedData  " + xClientProtectedData
				+ ", clientClearPrivateData  " + xClientClearPrivateData
				+ ", serverUrl " + xServerUrl );
        final PakCoreDrmAgent drmAgent = mPakCoreUtil.getDrmAgent();
        if ( drmAgent == null ) {
            NMPLog.e( TAG, "Leave with no valid PakCoreDrmAgent" );
            return;
        }
        
        NMPLog.i( TAG, "drmAgent lastCommunicationstatus: "+ drmAgent.getLastCommunicationStatus() );
        
        // An entitlement JSON that cannot be parsed or lacks a key also ends here as null, because
        // getEntitlementByJSON catches the JSONException.
        PakCoreDrmEntitlement drmEntitlement = getEntitlementByJSON( drmAgent, xEntitlement );
        if ( drmEntitlement == null ) {
            NMPLog.e( TAG, "Leave with requested entitlement cannot be found" );
            return;
        }
        
        IPakCoreCommunicationStatus.EPakCommunicationStatus lastCommunicationstatus = 
        		drmEntitlement.getLastCommunicationStatus();
        NMPLog.w( TAG, "entitlement lastCommunicationstatus: "+ lastCommunicationstatus );
        
        // To avoid dead loop when using a wrong entitlement URL
        if ( lastCommunicationstatus == IPakCoreCommunicationStatus.EPakCommunicationStatus.ERROR_URL ) {
        	NMPLog.e( TAG, "Leave with avoid dead looping, lastCommunicationstatus is 'ERROR_URL' ");
        	return;
        }
        
        if ( xServerUrl == null || xServerUrl.equals( "undefined" ) ) {
        	NMPLog.w( TAG, "Force serverUrl to empty" );
        	xServerUrl = "";
        }

        boolean ret = drmEntitlement.requestLicense( xClientProtectedData, 
        		xClientClearPrivateData, xServerUrl );
        NMPLog.d( TAG, "Leave with requestLicense result " + ret );
    }

    /**
     * Reads contentName and contentId from the JSON; org.json getString throws when a key is
     * missing, which lands in the catch and returns null. The first session whose entitlement
     * matches is returned, testing a non-empty content name first and then a non-empty content id.
     * For example, for {"contentName":"A","contentId":"7"} an entitlement named "" with id "7"
     * matches on the second test, while one named "B" with id "" never matches.
     */
    private PakCoreDrmEntitlement getEntitlementByJSON( PakCoreDrmAgent drmAgent, 
    		String xEntitlementJson ) {
        PakCoreDrmEntitlement ret = null;
        try {
            JSONObject entitlementJSON = new JSONObject( xEntitlementJson );
            String contentName = entitlementJSON.getString( "contentName" );
            String contentId = entitlementJSON.getString( "contentId" );
            List< PakCoreDrmSession > sessions = drmAgent.getDrmSessions();
            for ( int i = 0 ; i < sessions.size(); i++ ) {
                PakCoreDrmSession session = sessions.get( i );
                if ( session != null ) {
                    PakCoreDrmEntitlement entitlement = session.getRelatedDrmEntitlement();
                    if ( entitlement != null ) {
                        String drmcontentName = entitlement.getContentName();
                        NMPLog.d( TAG, "session index: " + i + " - Content name: " + contentName );
                        if ( !drmcontentName.isEmpty() && drmcontentName.equals( contentName ) ) {
                            ret = entitlement;
                            break;
                        } else {
                            String prmContentId = entitlement.getContentId();
                            NMPLog.d( TAG, "session index: " + i + " - PRM content ID: " + prmContentId );
                            if ( !prmContentId.isEmpty() && prmContentId.equals( contentId ) ) {
                                ret = entitlement;
                                break;
                            }
                        }
                    }
                }
            }
        } catch ( JSONException e ) {
            NMPLog.e( TAG, "invalid entitlement" + e.getMessage() );
        }
        return ret;
    }
       
    /**
     * Parses a JSON array of license objects, converts each one with
     * PakCoreLicense.generateFromJSON and imports all converted licenses in a single native call.
     * A string that is not a JSON array stops the method before any import. An element that fails
     * to convert is logged and skipped, so three entries with one bad one import two, and an empty
     * array passes an empty list.
     */
    @JavascriptInterface
    public void importLicenses( String licenseList, boolean xPersistLicenses ) {
    	
    	final PakCoreDrmAgent drmAgent = mPakCoreUtil.getDrmAgent();
        if ( drmAgent == null ) {
            NMPLog.e( TAG, "Leave with no valid PakCoreDrmAgent" );
            return;
        }    	
    	
		JSONArray licenses = null;
		try {
			licenses = new JSONArray( licenseList );
		} catch (JSONException e) {
			NMPLog.e(TAG, "JSONException: "+e.toString() );
			return;
		}		
		
		List<IPakCoreLicense> licensesList = new ArrayList<IPakCoreLicense>();
		for ( int i = 0; i < licenses.length(); i++ ) {

			PakCoreLicense pcl;
			try {
				pcl = PakCoreLicense.generateFromJSON( (JSONObject) licenses.get(i) );
			} catch (JSONException je) {
				NMPLog.e(TAG, "JSONException: "+ je.toString() );
				continue;
			}
			licensesList.add( pcl );
		}
		
		drmAgent.importLicenses( licensesList, xPersistLicenses );
    }
    
    /**
     * Erases stored entitlements. A null or empty string, or a JSON array with no elements, erases
     * all of them. Otherwise the contentId of each element selects the stored entitlements to
     * erase. A string that is not a JSON array erases nothing, while a malformed element is logged
     * and the loop moves on to the next one.
     */
    @JavascriptInterface
    public void eraseStoredEntitlements(String entitlementList) {
    	
    	final PakCoreDrmAgent drmAgent = mPakCoreUtil.getDrmAgent();
        if ( drmAgent == null ) {
            NMPLog.e( TAG, "Leave with no valid PakCoreDrmAgent" );
            return;
        }
		
       
        if ( entitlementList == null || entitlementList.isEmpty() ) {
        	drmAgent.eraseStoredEntitlements();
        	return;
	    }
        JSONArray entitlements = null;
		try {
			entitlements = new JSONArray( entitlementList );
			// erase all stored entitlements
			if ( entitlements.length() == 0 ) {
				drmAgent.eraseStoredEntitlements();
				return;
			}
		} catch (JSONException e) {
			NMPLog.e(TAG, "JSONException: "+e.toString() );
			return;
		}

		for ( int i = 0; i < entitlements.length(); i++ ) {
			try {
			String contentId = getContentIdFromEntitlementJSON( entitlements.get(i).toString() );
			// getContentIdFromEntitlementJSON returns null for an element without contentId, and
			// that null goes into this lookup unchanged; the native erase runs only when the
			// result is non-empty.
			List<PakCoreDrmEntitlement> listEntitlements = drmAgent.generateListOfStoredDrmEntitlements( null, contentId );
			NMPLog.i( TAG, "list size with contentd " + listEntitlements.size() );
			if ( !listEntitlements.isEmpty() ) {
				drmAgent.eraseStoredEntitlements( listEntitlements );
			}
			
			} catch(JSONException e) {
				NMPLog.e(TAG, "JSONException: "+ e.toString() );
			}
		}	
    }

    /**
     * Replies with callback.state(n), where n comes from getPakLicenseImportationState: 0
     * unstarted, 1 in progress, 2 done, 1000 otherwise.
     */
    @JavascriptInterface
    public void getLicenseImportationState( String xJsCallback ) {
    	final PakCoreDrmAgent drmAgent = mPakCoreUtil.getDrmAgent();
        if ( drmAgent == null ) {
            NMPLog.e( TAG, "No Drm agent to get license import state" );
            return;
        }

        String jscontent = xJsCallback + ".state(" + 
        		getPakLicenseImportationState(drmAgent) + ")";
        NMPLog.d( TAG, "jscontent:" + jscontent);
        mJsBridge.loadJSOnUiThread(jscontent);
    }
    
    /**
     * Same reply shape as getLicenseImportationState, but uses the prefetching state codes, which
     * add 100 for a failed communication.
     */
    @JavascriptInterface
    public void getLicensePrefetchingState( String xJsCallback ) {
    	final PakCoreDrmAgent drmAgent = mPakCoreUtil.getDrmAgent();
        if ( drmAgent == null ) {
            NMPLog.e( TAG, "Drm agent is invalid" );
            return;
        }

        String jscontent = xJsCallback + ".state(" + 
        		getPakPrefetchingLicenseState(drmAgent) + ")";
        NMPLog.d( TAG, "jscontent:" + jscontent );
        mJsBridge.loadJSOnUiThread( jscontent );
    }	
    
    /**
     * Replies with callback.entitlements([...]) listing stored entitlements as
     * createEntitlementJson objects. With neither a content id nor a signalization, the list comes
     * from the overload that takes xExpiredOnly. If either filter is given, xExpiredOnly is
     * ignored and the signalization bytes (or null) and the content id are passed as given. A null
     * native list still produces a reply, with an empty array.
     */
    @JavascriptInterface
    public void generateListOfStoredDrmEntitlements( String xCallback, 
    		String xContentId, String xSignalization, boolean xExpiredOnly ) {
        if ( xCallback == null || xCallback.isEmpty() ) {
            NMPLog.e( TAG, "Input callback function is null or empty" );
            return;
        }
        final PakCoreDrmAgent drmAgent = mPakCoreUtil.getDrmAgent();
        if ( drmAgent == null ) {
            NMPLog.e( TAG, "No Drm agent to generate entitlements" );
            return;
        }

        List< String > jsonList = new ArrayList<String>();
        List<PakCoreDrmEntitlement> entitlements;
        if ( ( xContentId == null || xContentId.isEmpty() ) &&
        	 ( xSignalization == null || xSignalization.isEmpty() ) ){
        	entitlements = drmAgent.generateListOfStoredDrmEntitlements( xExpiredOnly );
        } else {
        	byte[] signalizationByte = null;
        	if ( xSignalization != null && !xSignalization.isEmpty() ) {
        		// String.getBytes with no charset argument encodes with the platform default
        		// charset, which is UTF-8 on Android.
        		signalizationByte = xSignalization.getBytes();
        	}
        	entitlements = drmAgent.generateListOfStoredDrmEntitlements(signalizationByte, xContentId);
        }
        if ( entitlements == null ) {
        	NMPLog.i( TAG,"No stored entitlements" );
        	String jscontent = xCallback + ".entitlements(" + jsonList.toString() + ")";
        	mJsBridge.loadJSOnUiThread( jscontent );
        } else {
        	for ( int i = 0 ; i < entitlements.size(); i++ ) {      		
        		JSONObject entitlementJson = createEntitlementJson( entitlements.get(i) );
        		jsonList.add( entitlementJson.toString() );
        	}

        	String jscontent = xCallback + ".entitlements(" + jsonList.toString() + ")";
        	NMPLog.d( TAG, "generateListOfStoredDrmEntitlements:" + jscontent);
        	mJsBridge.loadJSOnUiThread( jscontent );
        }
    }
    
    /**
     * Form without a server URL; it forwards an empty URL to the four-argument form.
     */
    @JavascriptInterface
    public void prefetchLicenses(String xClientProtectedPrivateData, String xClientClearPrivateData, 
    		boolean xPersistLicenses) {
    	prefetchLicenses(xClientProtectedPrivateData, xClientClearPrivateData, xPersistLicenses, "");
    }
    
    /**
     * Starts native license prefetching only when the agent is READY; in any other state the
     * request is dropped with a log entry and nothing is sent to JavaScript. The native call takes
     * the server URL before the persist flag, the reverse of this method's parameter order.
     */
    @JavascriptInterface
    public void prefetchLicenses(String xClientProtectedPrivateData, String xClientClearPrivateData, 
    		boolean xPersistLicenses, String xServerUrl) {
        final PakCoreDrmAgent drmAgent = mPakCoreUtil.getDrmAgent();
        if ( drmAgent == null ) {
            NMPLog.e( TAG, "No Drm agent to prefetch license" );
            return;
        }
        if ( drmAgent.getState() != PakCoreDrmAgent.EPakState.READY ) {
            NMPLog.e( TAG, "Drm agent state is not READY" );
            return;
        }
        
        drmAgent.prefetchLicenses(xClientProtectedPrivateData, 
        		xClientClearPrivateData, xServerUrl, xPersistLicenses);
    }
    
    /**
     * Maps the native importation state to 0, 1 or 2 for JavaScript; any other value keeps 1000,
     * the same out-of-range marker that convertAgentState and convertEntitlementState use.
     */
    private int getPakLicenseImportationState( PakCoreDrmAgent xPakCoreDrmAgent ) {
    	int state = 1000;
    	switch ( xPakCoreDrmAgent.getLicenseImportationState() ) {
		case UNSTARTED:
			state = 0;
			break;
		case IN_PROGRESS:
			state = 1;
			break;
		case DONE:
			state = 2;
			break;
		default:
			break;
    	}
    	
    	return state;
    }
    
    /**
     * Works like getPakLicenseImportationState but also maps a communication failure to 100; for
     * example, a prefetch IN_PROGRESS gives 1 and a failed one gives 100.
     */
    private int getPakPrefetchingLicenseState( PakCoreDrmAgent xPakCoreDrmAgent ) {
    	int state = 1000;
    	switch ( xPakCoreDrmAgent.getLicensePrefetchingState() ) {
		case UNSTARTED:
			state = 0;
			break;
		case IN_PROGRESS:
			state = 1;
			break;
		case DONE:
			state = 2;
			break;
		case ERROR_COMMUNICATION_FAILED:
			state = 100;
			break;
		default:
			break;
    	}
    	return state;
    }

    /**
     * Parses one array element as a JSON object and returns its contentId, or null after logging
     * when the key is absent. Text that is not a JSON object throws JSONException to
     * eraseStoredEntitlements, which skips that element.
     */
    private String getContentIdFromEntitlementJSON( String xEntitlementJson ) throws JSONException {
        JSONObject entitlement = new JSONObject( xEntitlementJson );
        String contentId = null;
        String contentIdTAG = "contentId";
        if ( !entitlement.has(contentIdTAG) ) {
        	NMPLog.e( TAG, "invalid entitlement, no contentId" );
        } else {
        	contentId = entitlement.getString(contentIdTAG);
        }
        return contentId;
    }
    	    
    /**
     * Each native listener only posts a message id to mMsgHandler, so the real work and the
     * JavaScript calls run later on the handler's thread, whatever thread the native side notifies
     * on.
     */
    private IPakCoreNotifListener mPakStateChangedListener = new IPakCoreNotifListener() {
        @Override
        public void onNotification() {
            NMPLog.d( TAG, "State Changed notification" );
            sendChangedMessage( MSG_STATE_CHANGED );
        }
    };

    private IPakCoreNotifListener mSessionsChangedListener = new IPakCoreNotifListener() {
        @Override
        public void onNotification() {
            NMPLog.d( TAG, "session Changed notification" );
            sendChangedMessage( MSG_SESSION_CHANGED );
        }
    };
    
    /**
     * Attached to sessions by sessionChanged rather than by init, so access changes are observed
     * only for sessions present at some sessions-changed notification.
     */
    private IPakCoreNotifListener mPakAccessChangedListener = new IPakCoreNotifListener() {
        @Override
        public void onNotification() {
            NMPLog.d( TAG, "AccessChanged onNotification callback" );
            sendChangedMessage( MSG_ACCESS_CHANGED );
        }
    };

    /**
     * obtainMessage takes a pooled Message already targeted at this handler. Queueing it lets the
     * native callback return at once, and the handlers then run in arrival order.
     */
    private void sendChangedMessage( int xMessagID ) {
        if ( mMsgHandler != null ) {
            Message msg = mMsgHandler.obtainMessage( xMessagID );
            mMsgHandler.sendMessage( msg );
        }
    }

    /**
     * Static nested handler that holds only a weak reference to the agent, so queued messages do
     * not keep a discarded DrmAgent alive.
     */
    static class InnerDrmMessageHandler extends Handler {
        WeakReference<DrmAgent> _weakDrmAgent;

        InnerDrmMessageHandler( DrmAgent drmAgent ) {
            _weakDrmAgent = new WeakReference<DrmAgent>( drmAgent );
        }
        @Override
        public void handleMessage( Message message ) {
            DrmAgent agent = _weakDrmAgent.get();
            // the agent may already have been garbage collected
            if ( agent == null ) {
                return;
            }
            switch ( message.what ) {
            case MSG_STATE_CHANGED:
                agent.stateChanged();
                break;
            case MSG_SESSION_CHANGED:
                agent.sessionChanged();
                break;
            case MSG_ACCESS_CHANGED:
                agent.accessChanged();
                break;
            default:
                NMPLog.e( agent.TAG, "unhandled message happens... " );
            }
        }
    }

    /**
     * Reports every native state change to JavaScript as the initialized event, whatever the new
     * state is. The state and last communication status are only logged here, so listeners learn
     * the actual state only by calling getGlobalAttributes.
     */
    private void stateChanged() {
        NMPLog.d( TAG, "Enter" );
        final PakCoreDrmAgent drmAgent = mPakCoreUtil.getDrmAgent();
        if ( drmAgent == null ) {
            NMPLog.e( TAG, "Leave with no valid PakCoreDrmAgent" );
            return;
        }

        PakCoreDrmAgent.EPakState sate = (PakCoreDrmAgent.EPakState) drmAgent.getState();
        NMPLog.i( TAG, "sate "+ sate + ", LastCommunicationstatus: "+drmAgent.getLastCommunicationStatus() );          
        notifyEvent( EVENT_INITIALIZED );
        
        NMPLog.d( TAG, "Leave" );
    }

    /**
     * Adds the access listener to every current non-null session before notifying JavaScript, so
     * access changes of newly created sessions produce events from this point on.
     */
    private void sessionChanged() {
        NMPLog.d( TAG, "Enter" );

        final PakCoreDrmAgent drmAgent = mPakCoreUtil.getDrmAgent();
        if ( drmAgent == null ) {
            NMPLog.e( TAG, "Leave with no valid PakCoreDrmAgent" );
            return;
        }
        
        List< PakCoreDrmSession > sessions = drmAgent.getDrmSessions();
        
        for ( int i = 0 ; i < sessions.size(); i++ ) {
            PakCoreDrmSession session = sessions.get( i );
            if ( session != null ) {
                session.addAccessChangedListener( mPakAccessChangedListener );
            }
        }
        
        notifyEvent( EVENT_SESSION_CHANGED );
        NMPLog.d( TAG, "Leave" );
    }
    
    /**
     * Access changes have no event of their own; JavaScript receives them as sessionsChanged and
     * has to call getDrmSessions to read the new access values.
     */
    private void accessChanged() {
        NMPLog.d( TAG, "Enter." );
        
        notifyEvent( EVENT_SESSION_CHANGED );
        
        NMPLog.d( TAG, "Leave." );
    }

    /**
     * Builds each script by plain concatenation, for example 'ui.drm' plus '.sessionsChanged()'.
     * Each registered expression gets its own loadJSOnUiThread call, and with no listeners nothing
     * is sent.
     */
    private void notifyEvent( String xEvent ) {
        for ( String jsCallback : mListenerCBs ) {
            mJsBridge.loadJSOnUiThread(jsCallback + xEvent);
        }    	
    }
    
    /**
     * Maps the native agent state to the JS_PAK_STATE codes; a state with no case keeps 1000. As
     * with every enum switch in this class, a null argument makes the switch throw
     * NullPointerException.
     */
    private int convertAgentState( PakCoreDrmAgent.EPakState xPakState ) {
        int state = 1000;
        switch ( xPakState ) {
        case READY:
            state = JS_PAK_STATE_READY;
            break;
        case ERROR_CONNECTION_REQUIRED:
            state = JS_PAK_STATE_ERROR_CONNECTION_REQUIRED;
            break;
        case FATAL_ERROR:
            state = JS_PAK_STATE_FATAL_ERROR;
            break;
        case FATAL_ERROR_OPERATOR:
            state = JS_PAK_STATE_FATAL_ERROR_OPERATOR;
            break;
        case INITIALIZING:
            state = JS_PAK_STATE_INITIALIZING;
            break;
        default:
            break;
        }
        return state;
    }
    
    /**
     * An unlisted session status falls back to 1, the waiting-for-entitlement code, instead of an
     * out-of-range value.
     */
    private int convertSessionStatus( PakCoreDrmSession.EDRMSessionStatus xSessionStatus ) {
        int status = JS_SESSION_STATE_WAITING_FOR_ENTITLEMENT;
        switch ( xSessionStatus ){
        case WAITING_FOR_ENTITLEMENT:
            status = JS_SESSION_STATE_WAITING_FOR_ENTITLEMENT;
            break;
        case RETRIEVING_LICENSE:
            status = JS_SESSION_STATE_RETRIEVING_LICENSE;
            break;
        case OPENED:
            status = JS_SESSION_STATE_OPENED;
            break;
        case FAILED:
            status = JS_SESSION_STATE_FAILED;
            break;
        case FAILED_NOT_ALLOWED:
            status = JS_SESSION_STATE_FAILED_NOT_ALLOWED;
            break;
        default:
            break;
        }
        return status;
    }

    /**
     * An unlisted access value falls back to 100, the plain denied code, so no unlisted value is
     * ever reported as granted.
     */
    private int convertSessionAccess(PakCoreDrmSession.EDRMAccess xSessionAccess) {
        int access = JS_SESSION_ACCESS_DENIED;
        switch ( xSessionAccess ) {
        case GRANTED:
            access = JS_SESSION_ACCESS_GRANTED;
            break;
        case DENIED:
            access = JS_SESSION_ACCESS_DENIED;
            break;
        case DENIED_EXPIRED:
            access = JS_SESSION_ACCESS_DENIED_EXPIRED;
            break;
        case DENIED_INVALID_ENTITLEMENT:
            access = JS_SESSION_ACCESS_DENIED_INVALID_ENTITLEMENT;
            break;
        case DENIED_RETRIEVING_LICENSE:
            access = JS_SESSION_ACCESS_DENIED_RETRIEVING_LICENSE;
            break;
        default:
            break;
        }
        return access;
    }

    /**
     * Unlisted entitlement states keep 1000, which lies outside the 0 to 3 range of real codes.
     */
    private int convertEntitlementState(PakCoreDrmEntitlement.EEntitlementState xEntitlementState) {
        int state = 1000;
        switch (xEntitlementState) {
        case MISSING:
            state = JS_ENTITLEMENT_STATE_MISSING;
            break;
        case USABLE:
            state = JS_ENTITLEMENT_STATE_USABLE;
            break;
        case UNREADABLE:
            state = JS_ENTITLEMENT_STATE_UNREADABLE;
            break;
        case EXPIRED:
            state = JS_ENTITLEMENT_STATE_EXPIRED;
            break;
        default:
            break;
        }
        return state;
    }

    
    /**
     * An unlisted communication status keeps the initial 0, which is the same code as OK.
     */
    private int convertLastCommunicationStatus( IPakCoreCommunicationStatus.EPakCommunicationStatus xPakStatus ) {
        int status = JS_COMM_STATE_OK;
        switch ( xPakStatus ) {
        case OK:
            status = JS_COMM_STATE_OK;
            break;
        case UNKNOWN:
            status = JS_COMM_STATE_UNKNOWN;
            break;
        case PLAYER_UPGRADE_REQUIRED:
            status = JS_COMM_STATE_PLAYER_UPGRADE_REQUIRED;
            break;
        case ERROR_REQUEST_DENIED:
            status = JS_COMM_STATE_ERROR_REQUEST_DENIED;
            break;
        case ERROR_URL:
            status = JS_COMM_STATE_ERROR_URL;
            break;
        case ERROR_CONNECT:
            status = JS_COMM_STATE_ERROR_CONNECT;
            break;
        case ERROR_PROXY:
            status = JS_COMM_STATE_ERROR_PROXY;
            break;
        case ERROR_HOST:
            status = JS_COMM_STATE_ERROR_HOST;
            break;
        case ERROR_HTTP:
            status = JS_COMM_STATE_ERROR_HTTP;
            break;
        case ERROR_SEND:
            status = JS_COMM_STATE_ERROR_SEND;
            break;
        case ERROR_RECV:
            status = JS_COMM_STATE_ERROR_RECV;
            break;
        case ERROR_TIMEOUT:
            status = JS_COMM_STATE_ERROR_TIMEOUT;
            break;
        case ERROR_INTERNAL:
            status = JS_COMM_STATE_ERROR_INTERNAL;
            break;
        case WHITEBOX_CRYPTO_ERROR:
            status = JS_COMM_STATE_WHITEBOX_CRYPTO_ERROR;
            break;
        case UNKNOWN_OPERATOR:
            status = JS_COMM_STATE_UNKNOWN_OPERATOR;
            break;
        case REQUEST_FORMAT_ERROR:
            status = JS_COMM_STATE_REQUEST_FORMAT_ERROR;
            break;
        case CHALLENGE_FORMAT_ERROR:
            status = JS_COMM_STATE_CHALLENGE_FORMAT_ERROR;
            break;
        case UNDEFINED_DEVICE:
            status = JS_COMM_STATE_UNDEFINED_DEVICE;
            break;
        case INVALID_CONTENT_ID:
            status = JS_COMM_STATE_INVALID_CONTENT_ID;
            break;
        case INVALID_KEY_ID:
            status = JS_COMM_STATE_INVALID_KEY_ID;
            break;
        case PORTAL_ERROR:
            status = JS_COMM_STATE_PORTAL_ERROR;
            break;
        default:
            break;
        }
        
        return status;
    }
    
    /**
     * Releases the native core with the argument true and prepares a new one with the stored
     * context. Only when preparation succeeds does it call init to attach listeners to the new
     * agent; on failure init is not called. Registered JavaScript callbacks are left in place, so
     * once init has run they receive events from the new agent.
     */
    @JavascriptInterface
    public void reset() {
        NMPLog.v(TAG, "Enter");
        boolean prepareandReleasePack = true;
        mPakCoreUtil.releasePak( prepareandReleasePack );
        boolean ret = mPakCoreUtil.preparePak(mContext);
          	 
        if (!ret) {
        	NMPLog.e(TAG, "Leave with preparePak failed");
        	return;
        }
        init();             	 
        NMPLog.v(TAG, "Leave");
    }
}
