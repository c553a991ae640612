/*
 * Holds a version code, version name and APK URI as public mutable fields, all set together
 * through the constructor.
 */
package com.health.patient.ui;

class VersionBean  
     {  
         public VersionBean(int versionCode, String versionName, String apkUri) {  
             super();  
             this.versionCode = versionCode;  
             this.versionName = versionName;  
             this.apkUri = apkUri;  
         }  
         public int versionCode;  
         public String versionName ;  
         public String apkUri ;  
     }
