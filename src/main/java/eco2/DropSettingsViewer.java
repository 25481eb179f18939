package eco2;

import eg.common.debug.Debug;
import eg.protocol.FileMemory;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.io.IOException;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * Shows a settings file dropped on a component: its values, read through FileMemory, in a table.
 * The file is only viewed, nothing is written to the ECU.
 */
public class DropSettingsViewer extends Debug
{
	private final FileMemory fileMemory;
	private final String ext;

	public DropSettingsViewer(FileMemory pFileMemory, String pExt)
	{
		fileMemory = pFileMemory;
		ext = pExt;
	}

	/** Makes pComponent a drop target for settings files; null is ignored. */
	public void addToComponent(final Component pComponent)
	{
		if (pComponent == null)
		{
			return;
		}
		new DropTarget(pComponent, DnDConstants.ACTION_COPY, new DropTargetAdapter()
		{
			@Override
			public void drop(DropTargetDropEvent pEvent)
			{
				try
				{
					// The drop is accepted before the transfer data is fetched.
					pEvent.acceptDrop(DnDConstants.ACTION_COPY);
					List<?> files = (List<?>) pEvent.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
					pEvent.dropComplete(true);
					// shown after the drop ends, so the drag source is not held by the dialog
					for (Object f : files)
					{
						// Only names ending in "." + ext, in any case, are shown. Other files are
						// passed over without a message, and each matching file gets its own
						// dialog.
						if (((File) f).getName().toLowerCase().endsWith("." + ext))
						{
							// Each dialog is queued separately, so they open one after another.
							SwingUtilities.invokeLater(() -> show(pComponent, (File) f));
						}
					}
				}
				catch (Exception ex)
				{
					// Any failure, including a transfer that is not a file list, ends the drop as
					// failed.
					debug(LEVEL_ERROR, "drop", "%s", ex);
					pEvent.dropComplete(false);
				}
			}
		});
	}

	/** Shows a settings file's values (also the File menu's "View settings"). */
	public void show(Component pParent, File pFile)
	{
		Map<String, byte[]> values;
		try
		{
			values = fileMemory.read(pFile);
		}
		catch (IOException ex)
		{
			debug(LEVEL_ERROR, "show", "%s", ex.getMessage());
			JOptionPane.showMessageDialog(pParent, ex.getMessage(), pFile.getName(), JOptionPane.ERROR_MESSAGE);
			return;
		}
		DefaultTableModel model = new DefaultTableModel(new Object[] {"Name", "Value"}, 0);
		for (Map.Entry<String, byte[]> e : values.entrySet())
		{
			model.addRow(new Object[] {e.getKey(), value(e.getValue())});
		}
		JTable table = new JTable(model);
		// A null default editor for Object makes every cell read-only.
		table.setDefaultEditor(Object.class, null);
		JScrollPane scroll = new JScrollPane(table);
		scroll.setPreferredSize(new java.awt.Dimension(450, 400));
		// The dialog is owned by the component's window, not by the component itself.
		JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(pParent), scroll, pFile.getName(), JOptionPane.PLAIN_MESSAGE);
	}

	/** 1-, 2- and 4-byte values as signed little-endian numbers, longer ones as hex */
	private static String value(byte[] pData)
	{
		if (pData.length == 1 || pData.length == 2 || pData.length == 4)
		{
			int v = 0;
			for (int i = pData.length - 1; i >= 0; i--)
			{
				// Bytes are taken from the last to the first, so {0x34, 0x12} gives 0x1234.
				v = (v << 8) | (pData[i] & 0xFF);
			}
			// The shift pair sign-extends the value: with 2 bytes the shift is 16, so 0xFFFE gives
			// -2. With 4 bytes it is 0.
			int shift = 32 - 8 * pData.length;
			return String.valueOf((v << shift) >> shift);
		}
		return HexFormat.of().withUpperCase().formatHex(pData);
	}
}
