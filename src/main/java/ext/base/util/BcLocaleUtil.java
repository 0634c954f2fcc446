/*
 * Holds the process-wide current language and broadcasts language changes to registered handlers.
 * setLangage resolves a code, stores the result, and then notifies every handler with that
 * language's locale.
 */
package ext.base.util;

import ext.base.log.BcLogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class BcLocaleUtil {
	/**
	 * Static and shared by all callers; it stays English until set.
	 */
	private static BcISO.ISO_639 iso639  = BcISO.ISO_639.English;

	public static BcISO.ISO_639 getIso639(){
		return iso639;
	}

	public static void setIso639(BcISO.ISO_639 iso639){
		BcLocaleUtil.iso639 = iso639;
	}

	/**
	 * Handlers run in insertion order. Duplicates are allowed, and remove drops only the first
	 * matching entry.
	 */
	protected static List<BcLocaleEventHandler> localeEventHandlerList = new ArrayList<>();

	private BcLocaleUtil(){
	}

	public static void setLangage(String langageCode) throws Exception{
		BcISO.ISO_639 iso639 = BcISO.ISO_639.getByCode(langageCode);
		// An unknown code falls back to English instead of failing.
		if(iso639 == null){
			iso639 = BcISO.ISO_639.English;
		}

		BcLogUtil.debug("iso639=" + iso639);
		setIso639(iso639);
		fireLocaleChanged(iso639.locale);
	}

	public static void addLocaleEventHandler(BcLocaleEventHandler eventHandler){
		localeEventHandlerList.add(eventHandler);
	}

	public static void removeLocaleEventHandler(BcLocaleEventHandler eventHandler){
		localeEventHandlerList.remove(eventHandler);
	}

	public static void fireLocaleChanged(Locale local) throws Exception{
		BcLogUtil.debug("fireLocaleChanged:local=" + local);
		// Looping over a copy lets a handler add or remove handlers during the broadcast without
		// disturbing this loop.
		BcLocaleEventHandler[] eventHandlers = localeEventHandlerList.toArray(new BcLocaleEventHandler[0]);
		for(int i=0; i<eventHandlers.length; i++){
			BcLocaleEventHandler eventHandler = eventHandlers[i];
			try{
				eventHandler.localeChanged(local);
			}catch(Exception ex){
				BcLogUtil.error(ex);
			}
		}
	}
}
