/*
 * Shrinks, reorients and recompresses a photo file, returning the path of the processed copy, or
 * the input path when decoding or writing fails. Sizes are clamped to the image, the EXIF
 * orientation picks a rotate or mirror matrix, and the JPEG bytes go to one fixed cache file.
 */
package eu.sollevo.construction.werkbon;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.torrazo.core.CoreApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Class voor het resizen van een bitmap-plaatje
 */
public class ImageResize {
	/**
	 * 
	 * @param fullPath: bestandsnaam (met pad) van de te resizen foto
	 * @param newPercentage  gewenste kwaliteit (0 tot 100)
	 * @param maxWidth: gewenste breedte
	 * @param maxHeigth: gewenste hoogte
	 * @return pad van de bewerkte foto, of het oorspronkelijke pad als dat niet gelukt is
	 */
   public static String resize(String fullPath, int newPercentage, int maxWidth, int maxHeigth) {
      
      // A null bitmap, from an unreadable file or too little memory, skips all processing and
      // leaves the input path as the result.
      Bitmap bitmap = BitmapFactory.decodeFile(fullPath);			// Converteer naar Bitmap
      
      if (bitmap!=null){
    	   
	      // Clamping first means later checks see at most the image size; a negative value is left
	      // as is and ends in the invalid-size branch.
	      if (maxWidth==0 || maxWidth>bitmap.getWidth()){				// Default: geen resize
	  		      maxWidth=bitmap.getWidth();
	      }
	      if (maxHeigth==0 || maxHeigth>bitmap.getHeight()){			// Default: geen resize
				     maxHeigth=bitmap.getHeight();
	      }
	      
	      // A failed EXIF read leaves exif null, which later means normal orientation and no
	      // attributes to save.
	      ExifInterface exif = null;
		  try {
			 exif = new ExifInterface(fullPath);
		  } catch (IOException e2) {
			 ShowToast.showToast("IOException bij Exifinterface lezen: "+e2);
		  }
		  
		  // Zonder (geldige) orientatie-tag: geen rotatie
		  int orientation = exif != null
				  ? exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
				  : ExifInterface.ORIENTATION_NORMAL;
		  
	      // Both bounds must be strictly smaller, and aspect ratio is not kept; for 4000x3000 with
	      // 1600 and 0, height becomes 3000, so nothing is scaled.
	      if (maxWidth >0 && maxWidth<bitmap.getWidth() && maxHeigth>0 && maxHeigth<bitmap.getHeight()){	//resize incl. verkleinen
		      try{
		      	// On failure the unscaled bitmap is kept and processing continues.
		      	bitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeigth, true);			 			// Voer resize uit
		      }catch(Exception e){
		    	  ShowToast.showToast("Resizen is niet gelukt. Exception : " + e );
		      }
		      
	      }else if(maxWidth >0 && maxWidth<=bitmap.getWidth() && maxHeigth>0 && maxHeigth<=bitmap.getHeight()){	// geen resize nodig
	    	  
	      }else{
	    	  ShowToast.showToast("Geen resize. Breedte: " + maxWidth + " of hoogte: " + maxHeigth + " is ongeldig");
	      }
	      
	      // An unlisted orientation value leaves the identity matrix, so the copy below is
	      // unrotated.
	      Matrix matrix = new Matrix();
	      switch (orientation) {
			    case ExifInterface.ORIENTATION_NORMAL:
				    break;
			    case ExifInterface.ORIENTATION_ROTATE_90:
			        matrix.setRotate(90);
			        break;
			    case ExifInterface.ORIENTATION_ROTATE_180:
			        matrix.setRotate(180);
			        break;
			    case ExifInterface.ORIENTATION_ROTATE_270:
			    	matrix.setRotate(-90);
			        break;
			    case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
			    	matrix.setScale(-1, 1);
			        break;
			    case ExifInterface.ORIENTATION_FLIP_VERTICAL:
			        matrix.setRotate(180);
			        matrix.postScale(-1, 1);
			        break;
			    case ExifInterface.ORIENTATION_TRANSPOSE:
			        matrix.setRotate(90);
			        matrix.postScale(-1, 1);
			        break;
			    case ExifInterface.ORIENTATION_TRANSVERSE:
			    	matrix.setRotate(-90);
			        matrix.postScale(-1, 1);
			        break;
	      }       
	      
	      // Applies the matrix; with a 90 degree turn a 1600x1200 bitmap comes out 1200x1600.
	      bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);			
	      
	      ByteArrayOutputStream bos = new ByteArrayOutputStream();
	      // 0 and 100 are valid; only values outside that range fall back to 50.
	      if (newPercentage<0 || newPercentage>100){
	    	  newPercentage=50;		// Default: 50%
	      } 
	      
	      try{
	    	  bitmap.compress(Bitmap.CompressFormat.JPEG, newPercentage, bos);	// Compress
	      }catch(Exception e){
	    	  // A null stream marks failure, so the file step is skipped and the input path is
	    	  // returned.
	    	  bos=null;
	    	  ShowToast.showToast("Comprimeren is niet gelukt. Exception : "  + e);
	      }
	      
	      if (bos!=null){
	    	  File imageFile = null;
	    	  FileOutputStream fos = null;
	
	    	  try {
	    	    // Each call writes to the same cache file name, so an earlier returned path then
	    	    // holds the newer image.
	    	    imageFile =  new File(CoreApplication.getInstance().getApplicationContext().getCacheDir(), "tempfile");
	    	    fos = new FileOutputStream(imageFile);
	    	    bos.writeTo(fos);
	    	    
	    	    // Slaat de exif-gegevens van de originele foto opnieuw op
	    	    ExifInterface newExif;
			    try {
				    newExif = new ExifInterface(imageFile.getAbsolutePath());
				    newExif=exif;
				    if (newExif != null) {
				    	newExif.saveAttributes();
				    }
			    } catch (IOException e) {
			    	ShowToast.showToast("IOException bij ExifinterfacetempFile lezen of schrijven: "+e);
			    }
			    
	            fos.close();
	    	  } catch (IOException e) {
	    		// Clearing imageFile makes the code below report failure and keep the input path.
	    		imageFile = null;
	    		if (fos != null) {
	    			try { fos.close(); } catch (IOException e2) { }
	    		}
	    		ShowToast.showToast("IOException bij tempfile schrijven: "+e);
	    	  }
	    	  
	    	  if (imageFile!=null){
	    		  fullPath = imageFile.getAbsolutePath();
	    	  }else{
	    		  ShowToast.showToast("Geen resize. De resize routine kon de bewerkte foto niet wegschrijven. Mogelijk is er te weinig geheugen beschikbaar. Het kan helpen de App opnieuw te starten.");
	    	  }
	      }
      }else{
    	  ShowToast.showToast("Geen resize. De foto kon niet gelezen worden door de resize routine. Mogelijk is er te weinig geheugen beschikbaar. Het kan helpen de App opnieuw te starten.");
      }
      
      return(fullPath);
   } 
}
