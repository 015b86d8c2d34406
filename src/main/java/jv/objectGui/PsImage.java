package jv.objectGui;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.net.URL;
import java.util.Hashtable;

import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.rsrc.JarResources;

/**
 * This class handles images. A PsImage can be loaded from an URL (parameter: URL imageUrl) or
 * imageName (parameter: String imageString) {@link #loadImage} will load an image.
 */
public class PsImage {

	/**
	 * Image itself.
	 */
	protected transient Image m_image;

	/**
	 * Url of image.
	 */
	protected URL m_imageUrl;

	/** 
	 * Name of image.
	 */
	protected String m_imageString;

	/**
	 * Alternate text.
	 */
	protected String m_alternateText;

	/** 
	 * Image&acute;s width in pixel.
	 */
	protected int m_width;

	/** 
	 * Image&acute;s height in pixel.
	 */
	protected int m_height;

	/**
	 * Flag stating whether we request a non-standard image size.
	 */
	protected boolean m_explicitSize = false;

	/**
	 * New setting for image&acute;s width in pixel.
	 */
	protected int m_explicitWidth = 0;
	
	/**
	 * New setting for image&acute;s height in pixel.
	 */
	protected int m_explicitHeight = 0;

	/**
	 * Tracker monitoring the loading of the image.
	 */
	protected MediaTracker m_tracker;

	/**
	 * Parent Component.
	 */
	protected Component m_parentComponent;

	/**
	 * Last Id of Tracker.
	 */
	protected static int m_lastTrackerID = 0;

	/**
	 * Current Id of Tracker.
	 */
	protected int m_currentTrackerID;

	/**
	 * Flag stating load status of image.
	 */
	protected boolean m_bDoneLoading = false;
        
        /**
         * A hashtable storing PsImages, which are created from BLOBs in a JAR container.
         */
        private static Hashtable m_hashImage;
	
  // Constructors

	/**
	 * Constructor from URL.
	 * @param imageUrl URL of an image
	 */
	public PsImage(URL imageUrl) {
		m_imageUrl = imageUrl;
		m_imageString = imageUrl.toString();
		m_alternateText = m_imageUrl.getFile();
		m_image = getImage(m_imageUrl);
		init();
	}

	/**
	 * Constructor from String.
	 * @param curString is image&acute;s name.
	 */
	public PsImage(String curString) {
		m_imageString = curString;
		m_alternateText = curString;
		m_image = getImage(m_imageString);
		init();
	}

	/**
	 * Set image from Image&acute;.
	 * @param image image
	 * @param imageString image&acute;s string, used as title
	 */
	public PsImage(Image image, String imageString) {
		m_image = image;
		m_imageString = imageString;
		m_alternateText = imageString;
		init();
	}

	/**
	 * Makes sure width and height are set properly by loading image.
	 */
	public boolean loadImage() {
		if (m_bDoneLoading)
			return true;
		try {
			m_tracker.waitForID(m_currentTrackerID);
		}
		catch (InterruptedException e) {}
		catch (Exception e) {
			PsDebug.warning("Error loading image " + m_imageString 
				+ ": " + e.getMessage());
			e.printStackTrace();
			return false;
		}
		if (m_tracker.isErrorID(m_currentTrackerID)) {
			PsDebug.warning("Error loading image " + m_imageString);
			return false;
		}
		m_bDoneLoading = true;
		m_width = m_image.getWidth(null);
		m_height = m_image.getHeight(null);
		return true;
	}

	/**
	 * Load an Image.
	 * @param image image to load
	 */
	public static boolean loadImage(Component frame, Image image) {
		if (image == null) {
			PsDebug.warning("missing argument image.");
			return false;
		}

		MediaTracker loadingTracker = new MediaTracker(frame);
		int trackingID = 0;
		loadingTracker.addImage(image, trackingID);
		try {
			loadingTracker.waitForID(trackingID);
		}
		catch (Exception e) {
			PsDebug.warning("error loading image " + image.toString() + ": " + e.getMessage());
			e.printStackTrace();
			return false;
		}

		if (loadingTracker.isErrorID(trackingID)) {
			Throwable t = new Throwable("Error loading image " + image.toString());
			t.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Fill the given integer array with pixel values.
	 * Grabbing always starts at the origin of the image and at index 0 of
	 * the array; the arguments x, y and off are not used.
	 * @param image image
	 * @param width,height width and height of returned image
	 * @param pixels integer array of pixel values, created if null
	 * @param scansize size of scan, can be width of entire image
	 */
	public static int[] getPixels(Image image, int x, int y, 
 			int width, int height, int[] pixels, int off, int scansize) {
		if (image == null) {
			PsDebug.warning("missing image");
			return null;
		}
		if (pixels == null) {
			if (width > 0 && height > 0) 
				pixels = new int[width * height];
			if (pixels == null) {
				PsDebug.warning("missing image size to create missing pixels");
				return null;
			}
		}
		PixelGrabber grabber = new PixelGrabber(image, 0, 0, 
 				width, height, pixels, 0, scansize);
		try {
			grabber.grabPixels();
		}
		catch (Exception e) {
			System.err.println("Exception: " + e);
			PsDebug.warning("could not grab pixels");
			return null;
		}
		return pixels;
	}

	/**
	 * Put all pixels of a colored image into a pixels array. If null
	 * an array with size will be created. It always returns a array, 
	 * except the image has size (-1, -1), then null is returned.
	 */
	public static int[] getPixels(Image image) {
		int[] pixels = null;
		if (image != null) {
			int width = image.getWidth(null);
			int height = image.getHeight(null);
			
			if ((width != -1) && (height != -1)) {
				pixels = new int[width * height];
				PixelGrabber grabber = new PixelGrabber(image, 0, 0, 
 						width, height, pixels, 0, width);
				try {
					grabber.grabPixels();
				}
				catch (Exception e) {
					System.err.println("Exception: " + e);
					PsDebug.warning("could not grab pixels");
					return null;
				}
			}
		}
		return pixels;
	} 

        /** 
         * A static method to read an image file from a JAR container or URL.
         * The image file is stored temporarily in a local hashtable for repeated calls.
         */
        public static PsImage getImageFromArchive(String image, String archiveName) {
        
                PsImage psImage = null;
                Image img = null;

                if(m_hashImage != null) {
                        PsImage cached = (PsImage)m_hashImage.get(image);
                        if(cached != null) {
                                PsDebug.message("Image take from hashtable, image = " + image);
                                return cached;
                        }
                }
                
                PsDebug.message("Second attempt: reading Jar file directly");
                
                try {
                        // If we have an Application we use the following command
                        JarResources jarResources;
                        if(PsConfig.isApplication()){
                                jarResources = new JarResources(archiveName);
                        } else {
                                // If we have an applet we need to read out jar file through
                                // the network.
                                String jarName = PsConfig.getCodeBase() + archiveName;
                                jarResources = new JarResources(jarName, false);
                        }
                                
                        if(jarResources == null) {
                                PsDebug.warning("failed to create resource for jar archive = " + archiveName);
                                return (new PsImage(image));
                        }

                        // Extract the image as a BLOB
                        byte[] buffer = jarResources.getResource(image);
                        if(buffer == null)
                        {
                                PsDebug.warning("failed to create blob for image = " + image);
                                return (new PsImage(image));
                        }
                        // Create the image from the blob
                        img = Toolkit.getDefaultToolkit().createImage(buffer);
                        psImage = new PsImage(img, "ColorPicker");
                        if(!psImage.loadImage())
                        {
                                PsDebug.warning("failed to load image = " + image);
                                return null;
                        }
                } catch(Exception e) {
                        PsDebug.warning("exception during loading of image = " + image);
                        return null;
                }

                // The image could successfully be loaded. If it is used anew, let us place
                // it in a local hashtable to avoid double loading it.
                if(m_hashImage == null)
                        m_hashImage = new Hashtable();
                m_hashImage.put(image, psImage);
                return psImage;
        }


  /** 
  * Get image height.   
  * @return the image height
  */
	public int getHeight() {
		return m_height;
	} 

	/** 
	* Get image.
	* @return the image
	*/
  public Image getImage() {
	  if (!m_bDoneLoading) {
      if (!loadImage()) {
						PsDebug.warning("loading of image failed = " + m_imageString);
        return null;
		  }
	  }
    return m_image;
	}

  /** 
  * Get image width.
  * @return the image width
  */
	public int getWidth() {
		return m_width;
	} 

	/**
	* Creates an ImageProducer from an array of integers and returns
	* the Image of the ImageProducer.
	* @return image
	*/
	public static Image createImageFromPixels(Component component, int[] pixels,
 			int x, int y, int width, int height) {
		Image image = component.createImage(new MemoryImageSource(x, y, pixels, width, height));
		if (PsImage.loadImage(component, image))
  			return image;
  		else 
  			return null;
	}

  /**
  * Set image from Image&acute;.
  * @param parentComponent parent component for this image
  */
  public void setParentComponent(Component parentComponent) {
    m_parentComponent = parentComponent;
  }

	/**
	* Set new size for an image.
	* @param width image width in pixels
	* @param height image height in pixels
	* If one of the sizes is negative then the image is scaled with the correct
	* aspect ratio proportionally such that the image fits in the desired box.
	*/
	public void setSize(int width, int height) {

		// Activate non-standard size.
		m_explicitSize = true;
		
		// Make sure the image is loaded.
		getImage();	
		
		// Determine and set new size.
		double aspectRatio = (double)(0.5+m_width)/(double)m_height;
		m_explicitWidth = width;
		m_explicitHeight = height;
		if (width < 0 && height > 0)
			m_explicitWidth = (int)(aspectRatio * height);
		else if (width > 0 && height < 0)
			m_explicitHeight = (int)(width / aspectRatio);
			
		m_image = m_image.getScaledInstance(m_explicitWidth, m_explicitHeight,
			Image.SCALE_SMOOTH);
	}

	/**
	 * Get image from path.
	 */
	public static Image getImage(String path){
		Image tempImage;
		if(!PsConfig.isApplication())
			tempImage = PsConfig.getApplet().getImage(PsConfig.getApplet().getCodeBase(), path);
		else
			tempImage = Toolkit.getDefaultToolkit().getImage(path);

		return tempImage;
	}

	/**
	 * Get image from URL.
	 */
	public static Image getImage(URL url) {
		Image tempImage;
		if(!PsConfig.isApplication())
			tempImage = PsConfig.getApplet().getImage(url);
		else
			tempImage = Toolkit.getDefaultToolkit().getImage(url);

		return tempImage;
	}

  /**
  * Create the media tracker and register the image with it.
  */
  public void init() {

	  if (m_parentComponent != null)
	    m_tracker = new MediaTracker(m_parentComponent);
	  else
	    m_tracker = new MediaTracker(PsConfig.getFrame());
	  m_currentTrackerID = m_lastTrackerID++;
	  m_tracker.addImage(m_image, m_currentTrackerID);
  }
}
