/*
 * Builds and drives a non-modal dialog that controls one attached PsAnimation. Play buttons call
 * start with a mode code or stop. Radio checkboxes set the repeat mode (0, 1 or 2). Key buttons
 * jump to keyframe times taken from the first element of the animation's dynamic list. setParent
 * attaches an animation and refreshes the header, the time display and the key buttons. update
 * copies the animation's repeat mode back into the checkboxes.
 */
package jv.anim;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsDialog;
import jv.object.PsPanel;

public class PsAnimation_IP extends PsDialog	{
	protected PsAnimation	m_anim;
	protected Checkbox		m_cOneWay;
	protected Checkbox		m_cLoop;
	protected Checkbox		m_cBackForth;
	protected Button		m_bRewind;
	protected Button		m_bStart;
	protected Button		m_bStop;
	protected Button		m_bForward;
	protected Button		m_bFirstKey;
	protected Button		m_bPreviousKey;
	protected Button		m_bNextKey;
	protected Button		m_bLastKey;
	protected Panel			m_labelPanel;
	protected Panel			m_pKeyButtonPanel;
	/**
	 * Cached Class object for this exact dialog type, filled lazily on first construction.
	 */
	static private Class ipClass;


	public PsAnimation_IP(Frame fParent)	{
		super(fParent, PsConfig.getMessage("AnimationPanel"), false);
		Class ourClass = getClass();
		// init runs only when the runtime class is exactly this one, so a subclass constructor
		// gets to build its own layout.
		if (ourClass == (ipClass != null ? ipClass : (ipClass = loadClass("jv.anim.PsAnimation_IP")))) 
			init();
	}
	/**
	 * A null animation detaches the dialog and hides it. Passing the already attached animation
	 * returns early, so the panels are not rebuilt.
	 */
	public void setParent(PsAnimation anim){
		if(anim == null){
			m_anim = null;
			setTitle(PsConfig.getMessage("NoAnimationAttached"));	
			setVisible(false);		// hide window, if no animation set
			return;
		}
		if(anim == m_anim)	// animation already set
			return;
		super.setParent(anim);
		m_anim = anim;
		enableKeys(m_anim.m_enableKeys);	// enable keys if set by animation
		setHeader(m_anim.getName());		// display name
		// Clears the label panel before adding the new time info panel, so only one animation's
		// time display is shown.
		m_labelPanel.removeAll();
		m_labelPanel.add(m_anim.m_currentTime.getInfoPanel());	// display time
	}
	/**
	 * Maps each checkbox to a repeat code: 0 is one way, 1 is loop, 2 is back and forth. Events
	 * from any other source go to the superclass.
	 */
	public void itemStateChanged(ItemEvent e){
		Object obj = e.getSource();
		if(obj == m_cOneWay){ 
			m_anim.setRepeat(0);	// one way
			return;
		}
		if(obj == m_cLoop){ 
			m_anim.setRepeat(1);	// loop
			return;
		}
		if(obj == m_cBackForth){ 
			m_anim.setRepeat(2);	// back and forth
			return;
		}
		super.itemStateChanged(e);
	}
	/**
	 * Returns false without an attached animation. Checkboxes are synchronized only when the event
	 * source is the animation itself, and the superclass update always runs afterwards.
	 */
	public boolean update(Object event) {
		if(m_anim == null){
			PsDebug.warning("missing animation");	
			return false;
		}
		if(event == m_anim) {
			if(m_anim.m_repeat == 0){
				m_cOneWay.setState(true);
			}else if(m_anim.m_repeat == 1){
				m_cLoop.setState(true);
			}else if(m_anim.m_repeat == 2){
				m_cBackForth.setState(true);
			}
		}
		return super.update(event);
	}
	/**
	 * Rewind, start and forward pass codes 3, 0 and 2 to start. Key buttons act only when keys are
	 * enabled and a dynamic list exists. Unmatched sources fall through to the superclass.
	 */
	public void actionPerformed(ActionEvent e){
		Object obj =e.getSource();
		if(obj == m_bRewind){
			m_anim.start(3);	// rewind
			return;
		}
		if(obj == m_bStart){
			m_anim.start(0);	// start
			return;
		}
		if(obj == m_bStop){
			m_anim.stop();
			return;
		}
		if(obj == m_bForward){
			m_anim.start(2);	// forward
			return;
		}
		if(m_anim.m_enableKeys && m_anim.m_dynamicList != null){
			// Only the first list element is queried for key times, and only when it implements
			// PsKeyframeIf.
			Object obj1 = m_anim.m_dynamicList.elementAt(0);
			if(obj1 instanceof PsKeyframeIf){	// implements PsKeyframeIf
				PsKeyframeIf	key = (PsKeyframeIf)obj1;
				if(obj == m_bFirstKey){
					m_anim.setTime(key.getTimeOfFirstKey());
					return;
				}
				if(obj == m_bPreviousKey) {
					m_anim.setTime(key.getTimeOfPreviousKey());
					return;
				}
				if(obj == m_bNextKey) {
					m_anim.setTime(key.getTimeOfNextKey());
					return;
				}
				if(obj == m_bLastKey) {
					m_anim.setTime(key.getTimeOfLastKey());
					return;
				}
			}
		}
		super.actionPerformed(e);
	}
	/**
	 * Turns a checked lookup failure into an unchecked NoClassDefFoundError, so it can be used
	 * inside the constructor's condition.
	 */
	private static Class loadClass(String name){	try { return Class.forName(name);		}	 catch (ClassNotFoundException e)  { throw new NoClassDefFoundError(e.getMessage());  }	}
	/**
	 * Recreates all four key buttons on every call with enabled true, after clearing the panel.
	 * With false the panel is left empty, so stale buttons receive no clicks.
	 */
	protected void enableKeys(boolean enabled){
		if(enabled){				
			m_pKeyButtonPanel.removeAll();
			m_bFirstKey = new Button (PsConfig.getMessage("bFirstKey"));
			m_bFirstKey.addActionListener(this);
			m_pKeyButtonPanel.add(m_bFirstKey);
			m_bPreviousKey = new Button (PsConfig.getMessage("bPreviousKey"));
			m_bPreviousKey.addActionListener(this);
			m_pKeyButtonPanel.add(m_bPreviousKey);
			m_bNextKey = new Button (PsConfig.getMessage("bNextKey"));
			m_bNextKey.addActionListener(this);
			m_pKeyButtonPanel.add(m_bNextKey);
			m_bLastKey = new Button (PsConfig.getMessage("bLastKey"));
			m_bLastKey.addActionListener(this);
			m_pKeyButtonPanel.add(m_bLastKey);
		}else{
			m_pKeyButtonPanel.removeAll();
		}
	}
	/**
	 * Must run before setParent, because setParent writes into m_labelPanel and m_pKeyButtonPanel,
	 * which are created here.
	 */
	public void init(){	
		super.init();
	//  add content
		PsPanel	mainPanel = new PsPanel();
		mainPanel.setLayout(new GridLayout(5,1));
		Panel		buttonPanel1 = new Panel();
		buttonPanel1.setLayout(new GridLayout(1,4));
			m_bRewind = new Button (PsConfig.getMessage("bRewind"));
			m_bRewind.addActionListener(this);
			buttonPanel1.add(m_bRewind);
			m_bStart = new Button (PsConfig.getMessage("bStart"));
			m_bStart.addActionListener(this);
			buttonPanel1.add(m_bStart);
			m_bStop = new Button (PsConfig.getMessage("bStop"));
			m_bStop.addActionListener(this);
			buttonPanel1.add(m_bStop);
			m_bForward = new Button (PsConfig.getMessage("bForward"));
			m_bForward.addActionListener(this);
			buttonPanel1.add(m_bForward);
		m_pKeyButtonPanel = new Panel();
		m_pKeyButtonPanel.setLayout(new GridLayout(1,4));
		m_labelPanel = new Panel();
		m_labelPanel.setLayout(new GridLayout(1,1));
		Panel		repeatPanel = new Panel();
		repeatPanel.setLayout(new GridLayout(1,3));
		add(repeatPanel);
		CheckboxGroup	cbg = new CheckboxGroup ();
			m_cOneWay = new Checkbox (PsConfig.getMessage("cOneWay"), cbg, false);
			m_cOneWay.addItemListener(this);
			repeatPanel.add(m_cOneWay);
			m_cLoop  = new Checkbox (PsConfig.getMessage("cLoop"), cbg, false);
			m_cLoop.addItemListener(this);
			repeatPanel.add(m_cLoop);
			// Back and forth starts selected, matching repeat code 2 until update reports the
			// animation's actual mode.
			m_cBackForth  = new Checkbox (PsConfig.getMessage("cBackForth"), cbg, true);
			m_cBackForth.addItemListener(this);
			repeatPanel.add(m_cBackForth);
		mainPanel.add(setHeader(PsConfig.getMessage("NoAnimationAttached")));
		mainPanel.add(m_labelPanel);
		mainPanel.add(buttonPanel1);
		mainPanel.add(m_pKeyButtonPanel);
		mainPanel.add(repeatPanel);
		add("Center", mainPanel);
		add("South", getBottomButtons(2));
	    pack();
	}
}
