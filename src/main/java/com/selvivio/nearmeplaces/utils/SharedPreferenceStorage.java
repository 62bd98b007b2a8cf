/*
 * Keeps small pieces of app state in one private SharedPreferences file named by
 * ApplicationConstants.LOG_IN: two favourites lists, a first-visit flag, user name, address and
 * picture strings, several dialog, list and update flags, and ad settings. It also builds Roboto
 * typefaces from the app's assets. Every setter opens that file, puts one key through an editor
 * and commits, and the matching getter reads the same key back with a fixed default. The two list
 * pairs go through Gson, turning a list into a JSON array string on write and back into a new
 * ArrayList on read. Only the methods from setIsHomeVisitFirstTime onward check for a null
 * context.
 */
package com.selvivio.nearmeplaces.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import com.selvivio.nearmeplaces.BaseClasses.ApplicationConstants;
import com.selvivio.nearmeplaces.FavratesUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

public class SharedPreferenceStorage {
	//save shared Preference using json
	public static void  setFavretsList(Context context,ArrayList<String> searches) {
		

		
		// All methods here use this same file name and mode, so their keys share one preferences
		// file. This method does not check for null, so both context and searches must be
		// non-null.
		SharedPreferences prefs = context.getSharedPreferences(ApplicationConstants.LOG_IN, Context.MODE_PRIVATE);
		
		
		// Copies the list into an array of exactly its size so Gson writes a plain JSON array. For
		// example, ["cafe","atm"] is stored as that same text, and an empty list is stored as [].
		String []searches_array=new String[searches.size()];
		searches.toArray(searches_array);

		SharedPreferences.Editor editor = prefs.edit();
			 
		editor.putString(ApplicationConstants.search_favrates,new Gson().toJson(searches_array));
		
		
		// commit writes synchronously before returning, so a getFavretsList call right after this
		// one sees the new value.
		editor.commit();
		
		
	}
	
	/**
	 * Returns an empty list when the key was never written. Otherwise each stored string is copied
	 * back in the order it was saved.
	 */
	public static ArrayList<String>  getFavretsList(Context context) {
		ArrayList<String> searches=new ArrayList<String>();
		
		SharedPreferences prefs = context.getSharedPreferences(ApplicationConstants.LOG_IN, Context.MODE_PRIVATE);

		if (prefs.contains(ApplicationConstants.search_favrates)) {
			String array1 = prefs.getString(ApplicationConstants.search_favrates,null);
			// Parses the JSON array text written by setFavretsList back into a String array.
			String[] array = new Gson().fromJson(array1, String[].class);
			searches=new ArrayList<String>();
			for (int  i = 0; i < array.length; i++)
			{
				searches.add(array[i]);

			}
		}
		
		
		
		return searches;
	}
	
	
		/**
		 * Replaces the whole stored list under favrates_list, a separate key from the string list
		 * above. Each FavratesUtils is written with its fields as Gson serializes them, and
		 * favrates must be the complete list because nothing is merged.
		 */
		public static void  setallFavratesList(Context context,ArrayList<FavratesUtils> favrates) {
			
			SharedPreferences prefs = context.getSharedPreferences(ApplicationConstants.LOG_IN, Context.MODE_PRIVATE);
			
			SharedPreferences.Editor editor = prefs.edit();
				
			editor.putString(ApplicationConstants.favrates_list,new Gson().toJson(favrates));

			editor.commit();
			
			
		}
		
		/**
		 * Reads back the list written by setallFavratesList, or an empty list if nothing has been
		 * saved yet.
		 */
		public static ArrayList<FavratesUtils>  getallFavratesList(Context context) {
			ArrayList<FavratesUtils> favrates=new ArrayList<FavratesUtils>();
			
			SharedPreferences prefs = context.getSharedPreferences(ApplicationConstants.LOG_IN, Context.MODE_PRIVATE);

			if (prefs.contains(ApplicationConstants.favrates_list)) {
				String array1 = prefs.getString(ApplicationConstants.favrates_list,null);
				
				// converting stored string into array
				FavratesUtils[] array = new Gson().fromJson(array1, FavratesUtils[].class);

				
				// Arrays.asList returns a fixed-size view, so it is copied into a new ArrayList.
				// Callers can then add or remove entries before passing the list back to
				// setallFavratesList.
				favrates=new ArrayList<FavratesUtils>(Arrays.asList(array));
			}
			
			
			
			return favrates;
		}
		
		
		//font 
		public static Typeface GetRegularFont(Context context)
	    {
	 
	        // Each call loads a new Typeface from this asset path, and nothing is cached between
	        // calls. The three font methods below work the same way and differ only in the file
	        // name.
	        Typeface tf =  Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
	        return tf;
	    }
		
		public static Typeface GetBoldFont(Context context)
	    {
	 
	        Typeface tf =  Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
	        return tf;
	    }
		
		public static Typeface GetLightFont(Context context)
	    {
	 
	        Typeface tf =  Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
	        return tf;
	    }

		
		public static Typeface GetThinFont(Context context)
	    {
	 
	        Typeface tf =  Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Thin.ttf");
	        return tf;
	    }
		
		
		public static void setIsHomeVisitFirstTime(Context context,boolean value) {
			
			// Writes are skipped without error when context is null. Every setter from here to the
			// end of the class uses the same guard.
			if(context!=null){
				
				SharedPreferences prefs = context.getSharedPreferences(ApplicationConstants.LOG_IN, Context.MODE_PRIVATE);
				
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean(ApplicationConstants.IS_HOME_FIRST_VISIT, value);

				editor.commit();
			}
				
			
		}
		public static boolean getIsHomeVisitFirstTime(Context context) {
			// Starts at true so that a null context gives the same answer as a first visit.
			boolean value=true;
			
			if(context!=null){
			
			
			SharedPreferences prefs = context.getSharedPreferences(ApplicationConstants.LOG_IN, Context.MODE_PRIVATE);

		
			// Defaults to true until something stores false, so the flag reads as set on any
			// install that has never written it.
			value=	prefs.getBoolean(ApplicationConstants.IS_HOME_FIRST_VISIT,true);
			}
			return value;
		}
		
		public static void setUsername(Context context,String name) {
			
			if(context!=null){
				
				SharedPreferences prefs = context.getSharedPreferences(ApplicationConstants.LOG_IN, Context.MODE_PRIVATE);
				
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(ApplicationConstants.USER_NAME, name);

				editor.commit();
			}
				
			
		}
		public static String getUsername(Context context) {
			// An empty string is returned both for a null context and for a name that was never
			// saved.
			String name="";
			
			if(context!=null){
			
			
			SharedPreferences prefs = context.getSharedPreferences(ApplicationConstants.LOG_IN, Context.MODE_PRIVATE);

		
		    name=	prefs.getString(ApplicationConstants.USER_NAME, "");
			}
			return name;
		}
		
		public static void setUseraddress(Context context,String address) {
			
			if(context!=null){
				
				SharedPreferences prefs = context.getSharedPreferences(ApplicationConstants.LOG_IN, Context.MODE_PRIVATE);
				
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(ApplicationConstants.USER_LOCATION, address);

				editor.commit();
			}
				
			
		}
		public static String getUseraddress(Context context) {
			String address="";
			
			if(context!=null){
			
			
			SharedPreferences prefs = context.getSharedPreferences(ApplicationConstants.LOG_IN, Context.MODE_PRIVATE);

		
			address=	prefs.getString(ApplicationConstants.USER_LOCATION, "");
			}
			return address;
		}
		
		
		
		/**
		 * Stores the value under USER_PIC. The parameter is named address, but the string is kept
		 * exactly as given.
		 */
		public static void setUserpic(Context context,String address) {
			
			if(context!=null){
				
				SharedPreferences prefs = context.getSharedPreferences(ApplicationConstants.LOG_IN, Context.MODE_PRIVATE);
				
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(ApplicationConstants.USER_PIC, address);

				editor.commit();
			}
				
			
		}
		public static String getUserpic(Context context) {
			String address="";
			
			if(context!=null){
			
			
			SharedPreferences prefs = context.getSharedPreferences(ApplicationConstants.LOG_IN, Context.MODE_PRIVATE);

		
			address=	prefs.getString(ApplicationConstants.USER_PIC, "");
			}
			return address;
		}
		

		
		
		
		public static void setShowRateDialog(Context context,String value) {
			
			if(context!=null){
				
				SharedPreferences prefs = context.getSharedPreferences(ApplicationConstants.LOG_IN, Context.MODE_PRIVATE);
				
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(ApplicationConstants.RATE_DIALOG, value);

				editor.commit();
			}
				
			
		}
		public static String getShowRateDialog(Context context) {
			String value="";
			
			if(context!=null){
			
			
			SharedPreferences prefs = context.getSharedPreferences(ApplicationConstants.LOG_IN, Context.MODE_PRIVATE);

		
			// Returns "F" when nothing has been stored. The value is kept as a string, so callers
			// must compare it against these exact strings.
			value=	prefs.getString(ApplicationConstants.RATE_DIALOG, "F");
			}
			return value;
		}

		
		
		public static void setPlacesListType(Context context,String value) {
			
			if(context!=null){
				
				SharedPreferences prefs = context.getSharedPreferences(ApplicationConstants.LOG_IN, Context.MODE_PRIVATE);
				
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(ApplicationConstants.LIST_TYPE, value);

				editor.commit();
			}
				
			
		}
		public static String getPlacesListType(Context context) {
			String value="";
			
			if(context!=null){
			
			
			SharedPreferences prefs = context.getSharedPreferences(ApplicationConstants.LOG_IN, Context.MODE_PRIVATE);

		
			// Falls back to "l" when no list type has been saved. A null context returns ""
			// instead, because this line is then skipped.
			value=	prefs.getString(ApplicationConstants.LIST_TYPE, "l");
			}
			return value;
		}
		
		
		
		
		public static void setShowListplacesHint(Context context,String value) {
			
			if(context!=null){
				
				SharedPreferences prefs = context.getSharedPreferences(ApplicationConstants.LOG_IN, Context.MODE_PRIVATE);
				
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(ApplicationConstants.LIST_TYPE_HINT, value);

				editor.commit();
			}
				
			
		}
		public static String getShowListplacesHint(Context context) {
			String value="";
			
			if(context!=null){
			
			
			SharedPreferences prefs = context.getSharedPreferences(ApplicationConstants.LOG_IN, Context.MODE_PRIVATE);

		
			// Falls back to "T" until a value is stored, while a null context yields "".
			value=	prefs.getString(ApplicationConstants.LIST_TYPE_HINT, "T");
			}
			return value;
		}
		
				public static void setLatestVersionInPlayStore(Context context,String value) {
					
					if(context!=null){
						
						SharedPreferences prefs = context.getSharedPreferences(ApplicationConstants.LOG_IN, Context.MODE_PRIVATE);
						
						SharedPreferences.Editor editor = prefs.edit();
						editor.putString(ApplicationConstants.LATEST_VERSION_PLAYSTORE, value);

						editor.commit();
					}
						
					
				}
				public static String getLatestVersionInPlayStore(Context context) {
					String value="";
					
					if(context!=null){
					
					
					SharedPreferences prefs = context.getSharedPreferences(ApplicationConstants.LOG_IN, Context.MODE_PRIVATE);

				
					// Uses the same "T" default as the hint getter above when no value has been
					// stored.
					value=	prefs.getString(ApplicationConstants.LATEST_VERSION_PLAYSTORE, "T");
					}
					return value;
				}
				
				public static void setUpdateMandatry(Context context,String value) {
					
					if(context!=null){
						
						SharedPreferences prefs = context.getSharedPreferences(ApplicationConstants.LOG_IN, Context.MODE_PRIVATE);
						
						SharedPreferences.Editor editor = prefs.edit();
						editor.putString(ApplicationConstants.UPDATE_MANDATORY, value);

						editor.commit();
					}
						
					
				}
				public static String getUpdateMandatry(Context context) {
					String value="";
					
					if(context!=null){
					
					
					SharedPreferences prefs = context.getSharedPreferences(ApplicationConstants.LOG_IN, Context.MODE_PRIVATE);

				
					// Returns "F" when nothing has been stored, and "" for a null context.
					value=	prefs.getString(ApplicationConstants.UPDATE_MANDATORY, "F");
					}
					return value;
				}
				
				
				
				
				public static void setBannerAd(Context context,String value) {
					
					if(context!=null){
						
						SharedPreferences prefs = context.getSharedPreferences(ApplicationConstants.LOG_IN, Context.MODE_PRIVATE);
						
						SharedPreferences.Editor editor = prefs.edit();
						editor.putString(ApplicationConstants.BANNER, value);

						editor.commit();
					}
						
					
				}
				/**
				 * Takes an Activity instead of a Context, but reads the same file that the
				 * Context-based setBannerAd writes to, since an Activity is a Context. A null
				 * activity or a missing key both yield an empty string.
				 */
				public static String getBannerAd(Activity activity) {
					String value="";
					
					if(activity!=null){
					
					
					SharedPreferences prefs = activity.getSharedPreferences(ApplicationConstants.LOG_IN, Context.MODE_PRIVATE);

				
					value=	prefs.getString(ApplicationConstants.BANNER,"");
					}
					return value;
				}
				
				public static void setIntestrialAd(Context context,String value) {
					
					if(context!=null){
						
						SharedPreferences prefs = context.getSharedPreferences(ApplicationConstants.LOG_IN, Context.MODE_PRIVATE);
						
						SharedPreferences.Editor editor = prefs.edit();
						editor.putString(ApplicationConstants.INTESTRIAL, value);

						editor.commit();
					}
						
					
				}
				public static String getIntestrialAd(Activity activity) {
					String value="";
					
					if(activity!=null){
					
					
					SharedPreferences prefs = activity.getSharedPreferences(ApplicationConstants.LOG_IN, Context.MODE_PRIVATE);

				
					value=	prefs.getString(ApplicationConstants.INTESTRIAL,"");
					}
					return value;
				}
				
				
				public static void setAppId(Context context,String value) {
					
					if(context!=null){
						
						SharedPreferences prefs = context.getSharedPreferences(ApplicationConstants.LOG_IN, Context.MODE_PRIVATE);
						
						SharedPreferences.Editor editor = prefs.edit();
						editor.putString(ApplicationConstants.APPID, value);

						editor.commit();
					}
						
					
				}
				public static String getAppId(Activity activity) {
					String value="";
					
					if(activity!=null){
					
					
					SharedPreferences prefs = activity.getSharedPreferences(ApplicationConstants.LOG_IN, Context.MODE_PRIVATE);

				
					// The result depends on which case applies. With a non-null activity and no
					// stored id, the result is "admob". With a null activity this line is skipped
					// and the initial "" is returned.
					value=prefs.getString(ApplicationConstants.APPID,"admob");
					}
					return value;
				}
				
				
				public static void setAdsType(Context context,String value) {
					
					if(context!=null){
						
						SharedPreferences prefs = context.getSharedPreferences(ApplicationConstants.LOG_IN, Context.MODE_PRIVATE);
						
						SharedPreferences.Editor editor = prefs.edit();
						editor.putString(ApplicationConstants.ADTYPE, value);

						editor.commit();
					}
						
					
				}
				public static String getAdsType(Activity activity) {
					String value="";
					
					if(activity!=null){
					
					
					SharedPreferences prefs = activity.getSharedPreferences(ApplicationConstants.LOG_IN, Context.MODE_PRIVATE);

				
					// Has the same two outcomes as getAppId. A missing key gives "admob", while a
					// null activity gives "".
					value=	prefs.getString(ApplicationConstants.ADTYPE,"admob");
					}
					return value;
				}
				
				
				
				public static void setStartAppId(Context context,String value) {
					
					if(context!=null){
						
						SharedPreferences prefs = context.getSharedPreferences(ApplicationConstants.LOG_IN, Context.MODE_PRIVATE);
						
						SharedPreferences.Editor editor = prefs.edit();
						editor.putString(ApplicationConstants.STARTAPPID, value);

						editor.commit();
					}
						
					
				}
				public static String getStartAppId(Activity activity) {
					String value="";
					
					if(activity!=null){
					
					
					SharedPreferences prefs = activity.getSharedPreferences(ApplicationConstants.LOG_IN, Context.MODE_PRIVATE);

				
					// Returns an empty string when the activity is null or no id has been stored,
					// so callers cannot tell those two cases apart.
					value=	prefs.getString(ApplicationConstants.STARTAPPID,"");
					}
					return value;
				}

				
				
}
