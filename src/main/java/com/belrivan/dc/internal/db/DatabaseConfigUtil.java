/*
 * Standalone tool run through main that writes the ORMLite table config for TabGgcl into
 * ormlite_config.txt in the res/raw directory, which OrmDBHelper loads as R.raw.ormlite_config.
 */
package com.belrivan.dc.internal.db;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import java.io.File;

public class DatabaseConfigUtil extends OrmLiteConfigUtil {

  private static final Class<?>[] classes = {
	  TabGgcl.class,
  };
  
  private static final String CONFIG_NAME = "ormlite_config.txt";


  public static void main(String[] args) {
      try {
          File file = findRawDir(new File("F:\\Work\\Project\\DeepClean4\\app\\src\\main\\res\\raw"));
          writeConfigFile(new File(file, CONFIG_NAME), classes);
      } catch (Exception e) {
          e.printStackTrace();
      }
  }
}
