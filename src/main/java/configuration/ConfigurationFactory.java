/*
 * Holds application-wide settings in static fields that start at built-in defaults and are
 * replaced by loadConfigurationFromFile, which parses an XML file and copies each known element's
 * text into its field. The getters only read these fields, so callers see file values only after
 * the load has run.
 */
package configuration;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ConfigurationFactory {
	
	/**
	 * Each initial value here is repeated as the fallback passed in loadConfigurationFromFile; the
	 * two must match, or a file lacking the element would change the setting.
	 */
	public static String language = "english";
	public static String guiLookAndFell = "javax.swing.plaf.metal.MetalLookAndFeel";
	public static boolean confirmGraphItemDelete = true;
	public static boolean confirmProjectClose = true;
	public static boolean confirmGraphDelete = true;
	public static boolean confirmTestCasesDelete = true;
	public static boolean confirmGraphContentDelete = true;
	
	
	public static String getLanguage(){		
		return language;
	}
	
	public static String getLookAndFell(){		
		return guiLookAndFell;
	}

	public static boolean getConfirmGraphItemDelete() {
		return confirmGraphItemDelete;
	}

	public static boolean getConfirmProjectClose() {
		return confirmProjectClose;
	}

	public static boolean getConfirmGraphDelete() {
		return confirmGraphDelete;
	}

	public static boolean getConfirmTestCasesDelete() {
		return confirmTestCasesDelete;
	}

	public static boolean getConfirmGraphContentDelete() {
		return confirmGraphContentDelete;
	}
	
	public static void loadConfigurationFromFile(String configurationFile){
		   DocumentBuilderFactory dbf =
		            DocumentBuilderFactory.newInstance();
		    DocumentBuilder db;
		    
			try {
				// do not resolve external entities or DTDs from the configuration file
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				dbf.setExpandEntityReferences(false);
				db = dbf.newDocumentBuilder();
				// A parse or read failure jumps to the catch blocks before any field is assigned,
				// so every setting keeps its previous value.
				Document dom = db.parse(configurationFile);

		        Element rootElement = dom.getDocumentElement();
		        
		        // An element missing from the file resets its field to the default given here, not
		        // to the value from an earlier load.
		        language = loadTextElement(rootElement, "language", "english");
		        guiLookAndFell = loadTextElement(rootElement, "gui_style", "javax.swing.plaf.metal.MetalLookAndFeel");
		        confirmGraphItemDelete = loadBooleanElement(rootElement, "confirm_graph_item_delete", true);
		        confirmProjectClose = loadBooleanElement(rootElement, "confirm_project_close", true);
		        confirmGraphDelete = loadBooleanElement(rootElement, "confirm_graph_delete", true);
		        confirmTestCasesDelete = loadBooleanElement(rootElement, "confirm_test_cases_delete", true);
		        confirmGraphContentDelete = loadBooleanElement(rootElement, "confirm_graph_content_delete", true);
			} catch (ParserConfigurationException pce) {
				pce.printStackTrace();
			} catch (SAXException se) {
				se.printStackTrace();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
	       
	    
	}
	
	private static String loadTextElement(Element rootElement, String elementName, String defaultValue){
		// getElementsByTagName searches all descendants, not only direct children, and the first
		// match in document order wins.
		NodeList element = rootElement.getElementsByTagName(elementName);
		if(element != null && element.getLength() > 0){
       		Element el = (Element)element.item(0);
       		// The text is returned untrimmed, so whitespace around the value in the file becomes
       		// part of the setting.
       		return el.getTextContent();
        }
		return defaultValue;
	}
	
	private static boolean loadBooleanElement(Element rootElement, String elementName, boolean defaultValue){
		NodeList element = rootElement.getElementsByTagName(elementName);
		if(element != null && element.getLength() > 0){
       		Element el = (Element)element.item(0);
       		String temp = el.getTextContent();
       		// Only the exact lowercase text "yes" yields true; "Yes", "true" or padded text all
       		// give false rather than the default.
       		if(temp.compareTo("yes") == 0){
       			return true;
       		}else{
       			return false;
       		}
        }
		return defaultValue;
	}
}
