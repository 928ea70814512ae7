/*
 * Lazily loads package names from a fixed XML file into a list and answers whether a given package
 * name is in it. The constructor only builds the File, while checkAppBlackList reads the file on
 * its first call, or again whenever it is passed null, and then does a linear lookup. If the file
 * is absent, the list stays null and every check returns false.
 */
package com.brarinex.allapp;

import android.util.Log;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AppBlackList {
    
    private static String filePath = "/etc/home_app_black.xml";
    /**
     * Null until the first load; entries keep file order and may repeat.
     */
    private ArrayList<String> appBlackList;
    private File mSettingsFile;

    public AppBlackList(){
        mSettingsFile = new File(filePath);
        if(!mSettingsFile.exists()) return ;
    }
    public boolean checkAppBlackList(String packageName){

        // Load the list on first use; a null package name forces a reload
        if(appBlackList == null || packageName == null){
            if(mSettingsFile.exists()) {
                if(appBlackList == null ) appBlackList = new ArrayList<String>();
                // Clearing makes a reload replace earlier entries instead of appending to them.
                appBlackList.clear();
                try (FileInputStream str = new FileInputStream(mSettingsFile)) {

                    XmlPullParser parser = Xml.newPullParser();
                    // A null encoding leaves the parser to detect the charset.
                    parser.setInput(str, null);

                    // Skip to the first start tag or the end of the document
                    int type;
                    while ((type=parser.next()) != XmlPullParser.START_TAG
                            && type != XmlPullParser.END_DOCUMENT) {
                    }

                    while (type != XmlPullParser.END_DOCUMENT) {
                        String tagName = parser.getName();
                        if ("packageName".equals(tagName)) {
                          if(parser.getAttributeCount() > 0){
                              // Takes the first attribute whatever its name, so <packageName
                              // name="com.example.a"/> adds com.example.a.
                              String pkgName = parser.getAttributeValue(0);
                              if(pkgName != null){
                                  appBlackList.add(pkgName);
                              }
                          }
                        }
                        // Advance to the next start tag at any depth, so nested packageName
                        // elements are also collected.
                        while ((type=parser.next()) != XmlPullParser.START_TAG
                                && type != XmlPullParser.END_DOCUMENT) {
                        }
                    }
                } catch (NullPointerException e) {
                    // Entries added before the failure stay in the list.
                    Log.w("AppBlackList", "failed parsing " + mSettingsFile, e);
                } catch (NumberFormatException e) {
                    Log.w("AppBlackList", "failed parsing " + mSettingsFile, e);
                } catch (XmlPullParserException e) {
                    Log.w("AppBlackList", "failed parsing " + mSettingsFile, e);
                } catch (IOException e) {
                    Log.w("AppBlackList", "failed parsing " + mSettingsFile, e);
                } catch (IndexOutOfBoundsException e) {
                    Log.w("AppBlackList", "failed parsing " + mSettingsFile, e);
                }
            }
        }
        // A null name triggers the reload above but always reports false.
        if(packageName == null || appBlackList == null) return false;
        for(int i = 0; i < appBlackList.size(); ++i){
            String black_pkgname = appBlackList.get(i);
            // Exact, case-sensitive comparison.
            if(black_pkgname.equals(packageName)) return true;
        }
        return false;
    }
}
