/*
 * Table of the four socket appender profiles, held as static instances, against three logging
 * frameworks. The constructor probes which frameworks are available and writes the missing-JAR
 * flags into those shared profiles, so building a table also changes what SocketAppenderHelpPanel
 * reads. The table tracks one selected profile itself, which the renderer highlights, and forwards
 * clicks to SocketConfigClickListener.
 */
package unnamed;

import java.awt.Dimension;
import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

public final class SocketConfigTable extends JTable {
	SocketConfigTableModel model = null;
	private SocketAppenderProfile selectedProfile = null;

	static final SocketAppenderProfile tcpSerializedProfile = new SocketAppenderProfile("TCP - serialized",true,true,true);
	
	static final SocketAppenderProfile tcpPatternProfile = new SocketAppenderProfile("TCP - pattern",false,false,true);
	static final SocketAppenderProfile udpSerializedProfile = new SocketAppenderProfile("UDP - serialized",false,false,true);
	static final SocketAppenderProfile udpPatternProfile = new SocketAppenderProfile("UDP - pattern",false,false,true);
	
	public SocketConfigTable() {
		model = new SocketConfigTableModel(new String[]{"","Logback","Log4j v1.x","Log4j v2.x"});	
		boolean vapor = Deserializer.isLog4j1Available();
		boolean fb = Deserializer.isLog4j2Available();
		boolean pig = Deserializer.isLogbackAvailable();
		// Only four flags are written: all three on TCP serialized and Log4j v2 on UDP serialized.
		// The pattern profiles' flags are left untouched.
		tcpSerializedProfile.log4j1JarsMissing = !vapor;
		tcpSerializedProfile.log4j2JarsMissing = !fb;
		tcpSerializedProfile.logbackJarsMissing = !pig;
		udpSerializedProfile.log4j2JarsMissing = !fb;
		
		model.setRows(Arrays.asList(new SocketAppenderProfile[] {tcpSerializedProfile,tcpPatternProfile,udpSerializedProfile,udpPatternProfile}));
		
		// Initial highlight until SocketAppenderHelpPanel.updateFromUrls picks a profile.
		selectedProfile = tcpPatternProfile;
		
		setModel(model);
		setSurrendersFocusOnKeystroke(true);
		setRowHeight(25);
		setShowGrid(false);
		setIntercellSpacing(new Dimension(0,0));
		
		final SocketConfigCellRenderer renderer = new SocketConfigCellRenderer(this);
		// The model reports String for column 0 and Boolean for every other column, so these two
		// registrations cover all cells.
		setDefaultRenderer(String.class, renderer);
		setDefaultRenderer(Boolean.class, renderer);
		getTableHeader().setReorderingAllowed(false);
		
		TableColumnModel columnModel = getColumnModel();
		columnModel.getColumn(0).setPreferredWidth(140);
		columnModel.getColumn(1).setPreferredWidth(80);
		columnModel.getColumn(2).setPreferredWidth(80);
		columnModel.getColumn(3).setPreferredWidth(80);
		addMouseListener(new SocketConfigClickListener(this));
		
	}
	
	
	
	public final SocketAppenderProfile getSelectedProfile() {
		return selectedProfile;
	}

	/**
	 * The repaint is needed because the renderer reads this field only when cells are painted.
	 */
	public final void setSelectedProfile(SocketAppenderProfile selectedProfile) {
		this.selectedProfile = selectedProfile;
		repaint();
	}


	

}
