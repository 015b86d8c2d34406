package jv.anim;

import java.util.Enumeration;
import java.util.Vector;

import jv.number.PuDouble;
import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsDialog;
import jv.object.PsObject;

/**
 * Animation thread used by JavaView to collect dynamic listeners
 * and propagate time events.
 * An animation provides to listeners of class PsTimeEvent the recent 
 * time step. The listeners collected in the animation are typically dynamic
 * scenes, like orbits or other dynamical changing data structures.
 * <br>
 * The time variable is usually only set from the animation panel.
 *
 * Time variable is a PuDouble object.
 * Speed control is given by the increments of class PuDouble.
 *
 * Animation is started as a thread calling the run method.
 *
 * @see     PsTimeEvent
 * @see		PuDouble 
 */
public class PsAnimation extends PsObject implements Runnable {
    public static final int FORWARD      = 0;
	public static final int REWIND       = 1;
	public static final int FAST_FORWARD = 2;
	public static final int FAST_REWIND  = 3;

    public static final int ONE_WAY    = 0;
	public static final int LOOP       = 1;
	public static final int BACK_FORTH = 2;

//-----------------------------------------------------------------
// Variables
//-----------------------------------------------------------------


	protected Vector			m_dynamicList;						// collection of listeners who  
																	// need PsTimeEvent in defined
																	// time interval
	protected double			m_globalTime;						// If not synchronized the time stored in current display 
																	// differs from the time of the project.
	protected PuDouble			m_currentTime;						// min and max time value for this project,
																	// such that listener does not loose sense.
	protected int				m_speed;							// state of the speed 
																	// 0: forward,1: rewind, 2: fast forward, 3: fast rewind
	private double 				m_timeIncr; 
	protected int				m_repeat;							// repeat flag: 
																	// 0: onetime animation, 1: looping animation, 2: back and forth

	protected boolean 			m_syncFlag	= true;					// flag if animation should
																	// be synchronous or not.
	protected boolean			m_enableKeys= false;				// flag if animation panel gets key events;
	protected int				m_position[]= new int[]{100, 100, 400, 250};
																	// initial position of animator ([x, y, width, height])
	protected transient PsAnimation_IP
								m_animationPanel;					// recent view of animation panel
																	// terminate thread by setting Thread = null
	protected transient Thread	m_thread;							// thread of this animation.

//-----------------------------------------------------------------
// Constructors
//-----------------------------------------------------------------
	/**
	 * Default constructor.
	 */
	public PsAnimation() {
		setTag(4);
		m_currentTime = new PuDouble(PsConfig.getMessage("currentTime"), this);
		m_currentTime.setDefBounds( 0, 100, 1, 5);
		m_currentTime.setDefValue( 0.0);
		if (getClass() == PsAnimation.class)
			init();
	}
//-----------------------------------------------------------------
// Public accessors
//-----------------------------------------------------------------
	/**
	 * Set the repeat mode: ONE_WAY, LOOP or BACK_FORTH.
	 */
	public void setRepeat(int repeat) {
		m_repeat = repeat;
	}

	/**
	 * Set the time interval of the animation and its line and page increments.
	 */
	public void setTimeInterval(double minTime, double maxTime, double lineIncr, double pageIncr) {
		m_currentTime.setBounds(minTime, maxTime, lineIncr, pageIncr);
	}

	/**
	 * Method to access the time increments of the animation.
	 */
	public double getTimeStepIncr() {
		return m_currentTime.getLineIncr();
	}

	/**
	 * Returns the minimal time value of project.
	 */
	public double getMinTime() {
		return m_currentTime.getMin();
	}

	/**
	 * Returns the current time of viewer (not necessarily the time of project).
	 * If the viewer is synchronized with the project
	 * also the value of the project is returned.
	 */
	public double getTime() {
		return m_currentTime.getValue();
	}

	/**
	 * Set current time step of animation.
	 * @param double time   time step.
	 */
	public void setTime(double time) {
		if (time == m_currentTime.getValue())
			return;
		m_globalTime = time;
		if (!m_syncFlag)
			return;
		if (setTime(new PsTimeEvent(m_globalTime)))
			m_currentTime.setValue(m_globalTime);
	}

	/**
	 * Send actual time to all listeners.
	 */
	protected boolean setTime(PsTimeEvent time) {
		if (m_dynamicList==null)
			return true;
		Enumeration listener = m_dynamicList.elements();
		while (listener.hasMoreElements())
			((PsTimeListenerIf)listener.nextElement()).setTime(time);
		return true;
	}

	/**
	 * Returns the maximal time value of project.
	 */
	public double getMaxTime() {
		return m_currentTime.getMax();
	}

	/**
	 * Receiver of update messages from animation panel or super classes;
	 */
	public boolean update(Object event) {
		if (event==m_currentTime) {
			m_globalTime = m_currentTime.getValue();
			return setTime(new PsTimeEvent(m_globalTime));
		}
		if (event==m_animationPanel)
			return true;
		return super.update(event);
	}

	/**
	 * Method to access the time increments of the animation.
	 */
	public double getTimePageIncr() {
		return m_currentTime.getPageIncr();
	}

	/**
	 * Method to start the timer, called by Applet's start()
	 */
	public void start() {
		start(FORWARD);
	}

	/**
	 * Method to start the timer with the given speed.
	 */
	public void start(int speed) {
		setSpeed(speed);
		if(m_thread == null) {
			m_thread = new Thread(this, "JavaView: Animation");
			m_thread.start();
		}
	}

	/**
	 * Method to test if the listener is already in the animation
	 */
	public boolean hasTimeListener(PsTimeListenerIf listener) {
		if (m_dynamicList==null)
			return false;
		return m_dynamicList.contains(listener);
	}

	/**
	 * Removes a TimeListener from the animation
	 */
	public boolean removeTimeListener(PsTimeListenerIf listener) {
		if (m_dynamicList==null)
			return false;
		return m_dynamicList.removeElement(listener);
	}

	/**
	 * Sets up animation panel position on screen
	 * @param int position[] position describung panel ([x, y, width, height])
	 */
	public void setPosition(int[] position) {
		if (position == null || position.length < 4) {
			PsDebug.warning("PsAnimation.setPosition: missing or incomplete position");
			return;
		}
		for (int i = 0; i < 4; i++)
				m_position[i] = position[i];
		if (m_animationPanel != null) {
			m_animationPanel.setLocation(m_position[0], m_position[1]);
			m_animationPanel.setSize(m_position[2], m_position[3]);
		}
	}

	/**
	 * Method to make animation synchronous/asynchronous
	 */
	public void synchronize(boolean flag) {
		if (m_syncFlag == flag)
			return;
		m_syncFlag = flag;
		if (m_syncFlag)
			setTime(m_globalTime);

	}

//-------------------------------------------------------------------------------------
// Add time listener to list. If listener is already registered a warning is issued.
//-------------------------------------------------------------------------------------
    public boolean addTimeListener(PsTimeListenerIf listener) {
		if( m_dynamicList == null)
			m_dynamicList = new Vector();
		else if( hasTimeListener(listener)) {
			PsDebug.warning("PsAnimation.addTimeListener(): name = "+listener.getName()+
							" of listener already used.");					  
			return false;
		}
		m_dynamicList.addElement(listener);
		return true;
    }

	/**
	 * Method to enable/disable key input to animation panel.
	 */
	public void enableKeys(boolean enable) {
		if (m_enableKeys == enable)
			return;
		m_enableKeys = enable;
		if (m_animationPanel!=null)
			m_animationPanel.enableKeys(m_enableKeys);

	}

//-----------------------------------------------------------------
// Other methods
//-----------------------------------------------------------------
	/**
	 * Animation thread method.
	 * Will be called if thread is started.
	 */
	public void run() {
		double time = 0;
		while(m_thread != null) {
			time = m_currentTime.getValue()+ m_timeIncr;
			if (time > m_currentTime.getMax() - 1e-10) {
				if (m_repeat==0) {
					setTime(m_currentTime.getMax());
					stop();
					return;
				}
				if (m_repeat==1) {
					if (time < m_currentTime.getMax()+1e-10)
						time = m_currentTime.getMax();
					else
						time = m_currentTime.getMin();
				} else if (m_repeat==2) {
					time = m_currentTime.getMax();
					m_timeIncr *= -1;
				}
			} else if (time < m_currentTime.getMin() + 1e-10) {
				if (m_repeat==0) {
					setTime(m_currentTime.getMin());
					stop();
					return;
				}
				if (m_repeat==1) {
					if (time > m_currentTime.getMin()-1e-10)
						time = m_currentTime.getMin();
					else
						time = m_currentTime.getMax();
				} else if (m_repeat==2) {
					time = m_currentTime.getMin();
					m_timeIncr *= -1;
				}
			}
			setTime(time);
			if(m_thread == null)
				return;
			try { Thread.sleep((long)50);
			} catch(InterruptedException e) {
			}
		}
	}

	/**
	 * Animation thread initialization method.
	 */
	public void init() {
		super.init();
		m_speed		= FORWARD;
		m_repeat	= BACK_FORTH;
		m_syncFlag	= true;
		m_globalTime= 0;
		m_currentTime.init();
	}

	/**
	 * Creates animation panel for showing animation detail parameter "time".
	 */
	public PsDialog getAnimationPanel() {
		if (m_animationPanel == null) {
			m_animationPanel = new PsAnimation_IP(PsConfig.getFrame());
			m_animationPanel.setLocation(m_position[0], m_position[1]);
			m_animationPanel.setSize(m_position[2], m_position[3]);
			if (m_animationPanel==null)
				return null;
			m_animationPanel.setParent(this);
			m_animationPanel.update(this);
		}
		return m_animationPanel;
	}

	/**
	 * Enables animation to have a panel.
	 */
	public void setAnimationPanel(PsAnimation_IP panel) {
		m_animationPanel = panel;
	}

	//-----------------------------------------------------------------
	// Protected and private methods
	//-----------------------------------------------------------------
	protected void setSpeed(int speed) {
		m_speed = speed;
		switch(m_speed) {
			case FORWARD:
				m_timeIncr = m_currentTime.getLineIncr();
				break;
			case REWIND:
				m_timeIncr = -m_currentTime.getLineIncr();
				break;
			case FAST_FORWARD:
				m_timeIncr = m_currentTime.getPageIncr();
				break;
			case FAST_REWIND:
				m_timeIncr = -m_currentTime.getPageIncr();
		}
	}

	/**
	 * Stop the timer, called by Applet's stop()
	 */
	public void stop() {
		if(m_thread != null)
			m_thread = null;
	}

	/**
	 * Query if the timer is running
	 * @return true if running, false otherwise
	 */
	public boolean isRunning() {
		if(m_thread != null)
			return true;
		return false;
	}

	/**
	 * Query if the animation has a panel
	 * @return true if panel exists, false otherwise
	 */
	public boolean hasAnimationPanel() {
		if(m_animationPanel != null)
			return true;
		return false;
	}

 }
