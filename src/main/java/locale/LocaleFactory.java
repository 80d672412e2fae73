/*
 * Turns a configured language name into a locale and loads the "Captions" bundle for it; call
 * setLanguage, then loadCaptions, then getCaption, since captions starts null.
 */
package locale;

import java.util.Locale;
import java.util.ResourceBundle;

public class LocaleFactory {
	static ResourceBundle captions;
	static String language = "en";
	static String country = "US";
	
	public static void setLanguage (String languageToSet){
		// Names other than "english" and "czech" leave the previously chosen locale in place.
		if(languageToSet.compareTo("english") == 0){
			LocaleFactory.language = "en";
			LocaleFactory.country = "US";
		}
		if(languageToSet.compareTo("czech") == 0){
			LocaleFactory.language = "cs";
			LocaleFactory.country = "CZ";
		}
	}
	
	public static void loadCaptions(){
		Locale currentLocale = new Locale(LocaleFactory.language, LocaleFactory.country);
		LocaleFactory.captions = ResourceBundle.getBundle("Captions", currentLocale);
	}
	
	public static String getCaption(String captionID){
		return LocaleFactory.captions.getString(captionID);
	}
}
