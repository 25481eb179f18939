/*
 * Builds and wires the TAP add-on module into the main program: it creates the device memory
 * model, a connection and read manager for it, a firmware bootloader, and then binds every TAP
 * dialog control to the device variables. All setup happens once in bind, and only when the TAP
 * dialog exists; otherwise every field but exist stays null and only the toolbar button is hidden.
 * On connect the read manager pulls the settings, config, command and part of the debug block,
 * then polls readings every 300 ms and feeds them to the oscilloscope. User actions write settings
 * back to the device, open the scan dialog, or run a firmware upload.
 */
package eco2.modules.tap;

import eco2.Const;
import eco2.InterfaceBind;
import eco2.InterfaceModule;
import eco2.MainProgram;

import eg.common.ActionDelayListener;
import eg.common.debug.Debug;
import eg.protocol.BootloaderService;
import eg.protocol.ConnectInterface;
import eg.protocol.ConnectNetManager;
import eg.protocol.ConnectWrongListener;
import eg.protocol.FinishListener;
import eg.protocol.HexReadFree;
import eg.protocol.ReadManager;
import eg.protocol.VmListenerChange;
import eg.protocol.VmVariable;
import eg.protocol.bind.BindComboBox;
import eg.protocol.bind.BindMethodString;
import eg.protocol.layers.AbstractRsLayer;
import eg.protocol.layers.RsJsscLayer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.Timer;

/**
 * Acts both as a program module (listed in mp.modules) and as a bindable component; bind must run
 * before any other public method, because those methods use fields that bind creates.
 */
public class ModuleTap implements InterfaceModule, InterfaceBind {

    /**
     * Main program reached through for controls, language strings, shared managers and
     * command-line flags; set first in bind.
     */
    private MainProgram mp;
    /**
     * Connection to the TAP device, layered on the main connection manager; it raises the
     * wrong-id, compatibility, connect, disconnect and absent events handled in this class.
     */
    private ConnectNetManager connectManager;
    /**
     * Reads TAP memory blocks through connectManager, both once on connect and periodically.
     */
    private ReadManager readManager;
    /**
     * Firmware uploader created in update; it talks over the main ECU connection, not over
     * connectManager.
     */
    private BootloaderService bootService;
    /**
     * Device memory model; all controls and read lists in this class point at its blocks and
     * variables.
     */
    public MemoryTap mem;
    /**
     * True only after bind has found a TAP dialog and finished setup; while false, connectManager,
     * readManager and mem are null.
     */
    public boolean exist = false;
	/**
	 * Polls the debug block while the advanced-readings checkbox is selected; created only when
	 * both the checkbox and its panel exist.
	 */
	private Timer serviceReadingsTimer;

    /**
     * Инициализировать модуль TAP.
     */
    public void bind(MainProgram pMp) {
        /* Основной интерфейс */
        mp = pMp;

        /* Если нет модуля TAP */
        if (mp.ctrl.dialog.tap == null) {
            // No TAP dialog: only the toolbar button is hidden, nothing else is created, and exist
            // stays false.
            if (mp.ctrl.button.toolbarTap!=null) mp.ctrl.button.toolbarTap.setVisible(false);

        } else {
            // Set before the rest of setup, so any code that checks exist sees true from here on.
            exist = true;

            /* Заголовок окна TAP модуля зависит от номера программы */
            if (mp.softConst.SOFT_NR == 1) {
                // SOFT_NR equal to 1 gets this title; any other value gets the title in the else
                // branch.
                mp.ctrl.dialog.tap.setTitle("TAP EG-Dynamic");
            } else {
                mp.ctrl.dialog.tap.setTitle("TAP Dynamic");
            }
            
            /* Добавить данный модуль в список интерфейсо */
            mp.modules.add(this);
            
            /* Создать интерфейс памяти TAP устройства */
            mem = new MemoryTap(mp.egp);

            /* Создать интерфейс соединения с TAP */
            connectManager = new ConnectNetManager(mp.connectManager, mem.tapConfig.devId, 0x10, 
            		mem.tapConfig.compNr, 17);

            /* Отладочные сообщения */
            if (mp.args.debugMode)
            	connectManager.setDebugInterface("tap.connectManager", mp.dc, Debug.LEVEL_DEBUG);

            /* Сообщение при несоответствии ID модуля */
            connectManager.addWrongIdListener( new ConnectWrongListener() {
                // Called with the expected and received ids; the message shows both as two-digit
                // hex, for example pExpect 16 and pReceive 5 give "id 0x05" then "id 0x10".
                public void wrongListener(int pExpect, int pReceive) {
                    // The TAP buttons are hidden before the modal dialog blocks, so they are
                    // already gone while the warning is shown.
                    setVisibleComponents(false);
                    JOptionPane.showMessageDialog(null, 
                    		String.format("%s: id 0x%02X\n%s: id 0x%02X", 
                    		mp.lang.getValue("tap.unknownDevice.value", "TAP module - unknown device"), pReceive,
                        	mp.lang.getValue("expectedIdError.value", "Expected"), pExpect), 
                    		getModuleShortName(), JOptionPane.WARNING_MESSAGE);
                }
            });

            /* Сообщение при несовместимости версии */
            connectManager.addWrongCompatibilityListener( new ConnectWrongListener() {
            	// A compatibility mismatch hides the TAP buttons the same way, but the message
            	// shows no numbers, only a request for newer software.
            	public void wrongListener(int pExpect, int pReceive) {
                    setVisibleComponents(false);
            		JOptionPane.showMessageDialog(null, 
            				mp.lang.getValue("tap.requestNewSoftware.value", "To connect TAP module you need new software."), 
            				getModuleShortName(), JOptionPane.WARNING_MESSAGE);
            	}
            });

            connectManager.addConnectListener( new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    // A later successful connect shows the buttons again, so hiding after a wrong
                    // id or version lasts only until the next good connection.
                    setVisibleComponents(true);
                }
            });

            /* Настройка отображения данного блока в зависимости от типа ECU */
            mp.ctrl.visibleEcuType.addCmpFeature(mp.ctrl.button.toolbarTap, Const.BitEcuTypeFeature.tap, true);
            // The toolbar button, the menu item and the firmware-update menu item all share the
            // TAP feature bit, so the ECU type controls their visibility together with the connect
            // listeners above.
            mp.ctrl.visibleEcuType.addCmpFeature(mp.ctrl.button.menuTap, Const.BitEcuTypeFeature.tap, true);
            mp.ctrl.visibleEcuType.addCmpFeature(mp.ctrl.button.menuUpdateTapFirmware, Const.BitEcuTypeFeature.tap, true);
            mp.ctrl.visibleEcuType.addChangeListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The TAP feature is the one registered just above; when the ECU type loses
                    // it, an open TAP dialog is closed.
                    if (!mp.ctrl.visibleEcuType.isEcuFeature(Const.BitEcuTypeFeature.tap)
                        && mp.ctrl.dialog.tap.isShowing())
                        mp.ctrl.dialog.tap.dispose();
                }
            });

            /* Создать чтение штатных данных */
            readManager = new ReadManager(connectManager);
            // Links this read manager to the program's main read manager, passed as is.
            readManager.addBlockReadManager(mp.readManager);
            
            /* Чтение при подключении */ 
            readManager.addConnectRead(mem.tapSettings.memory);
            // Settings, config and command blocks are read whole on each connect; the debug block
            // below is read only from its start address with a count of 62.
            readManager.addConnectRead(mem.tapConfig.memory);
            readManager.addConnectRead(mem.tapCmd.memory);
            // This is the same address and count that the advanced-readings timer uses in service,
            // so both reads fill the same part of the debug block.
            readManager.addConnectRead(mem.tapDebug.memory, mem.tapDebug.memory.getAddress(), 62);

            /* Читать данные TAP каждые 300мс */
            readManager.addPeriodRead(300, mem.tapReadings.memory, 90, new ActionListener() {
                // Runs after each periodic read of the readings block; the oscilloscope gets the
                // fresh block only if this face has a diagram.
                public void actionPerformed(ActionEvent ae) {
                    if (mp.ctrl.misc.oscillDiagram != null) mp.ctrl.misc.oscillDiagram.addData(mem.tapReadings.memory);
                }
            });

            /* Надпись сообщающая о процессе чтения */
            readManager.addConnectBeginListener( new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                	// Waiting message id 1000 is shown at the start of the connect read; the end
                	// listener and the disconnect listener both clear the same id.
                	mp.waiting.on(1000, getModuleShortName() + " - " + 
                			mp.lang.getValue("waitReadSettings.value", "Read settings..."));
                }
            });
            readManager.addConnectEndListener( new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    mp.waiting.off(1000);
                }
            });
            connectManager.addDisconnectListener( new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    // Also clearing on disconnect keeps the message from staying up when the link
                    // drops before the connect read ends.
                    mp.waiting.off(1000);
                }
            });

            /* Добавить переменные TAP к массиву переменных для load/save в файл */
            mp.fileMemory.addMemory(mem.tapConfig.memory, 0);
            // All five blocks are registered for file load and save with 0; setMemoryToLoad later
            // changes only the settings block's size, just before a load.
            mp.fileMemory.addMemory(mem.tapReadings.memory, 0);
            mp.fileMemory.addMemory(mem.tapSettings.memory, 0);
            mp.fileMemory.addMemory(mem.tapCmd.memory, 0);
            mp.fileMemory.addMemory(mem.tapDebug.memory, 0);

            /* Добавить данные для записи в Memory Write Monitor */
            // a face without an oscilloscope has no diagram
            if (mp.ctrl.misc.oscillDiagram != null) {
                // Four blocks get write monitoring; the readings block is left out, although it is
                // saved to file.
                mp.ctrl.misc.oscillDiagram.addMemoryWriteMonitor(mem.tapSettings.memory);
                mp.ctrl.misc.oscillDiagram.addMemoryWriteMonitor(mem.tapConfig.memory);
                mp.ctrl.misc.oscillDiagram.addMemoryWriteMonitor(mem.tapCmd.memory);
                mp.ctrl.misc.oscillDiagram.addMemoryWriteMonitor(mem.tapDebug.memory);
            }

            /* Добавить настройки TAP к списку отслеживания изменений */
            mp.changeSettings.addMemory(mem.tapSettings.memory);

            /* Добавить настройки TAP к списку отмены изменений */
            mp.undoSettings.addMemory(mem.tapSettings.memory);

            /* Все подфункции тестирования */
            update();
            // These setup steps come after mem, connectManager and readManager exist, because each
            // one binds controls or listeners to them; update comes first, ahead of this call.
            settings();
            readings();
            service();
            oscilloscope();
        }
    }

    /**
     * Добавить свой обработчик события на выпадение блока из сети.
     * @param pListener обработчик события.
     */
    public void addAbsentListener(ActionListener pListener) {
        // Simply forwards to connectManager, so it works only after bind has created it, that is
        // when exist is true.
        connectManager.addAbsentListener(pListener);
    }

    /**
     * Видимость данного модуля.
     */
    private void setVisibleComponents(boolean pVisible) {
        // Each control is checked for null because a face may lack any of these buttons; the
        // wrong-id, compatibility and connect listeners call this.
        if (mp.ctrl.button.toolbarTap!=null) mp.ctrl.button.toolbarTap.setVisible(pVisible);
        if (mp.ctrl.button.menuTap!=null) mp.ctrl.button.menuTap.setVisible(pVisible);
        if (mp.ctrl.button.menuUpdateTapFirmware!=null) mp.ctrl.button.menuUpdateTapFirmware.setVisible(pVisible);
    }
    
    /**
     * Блокировка вызова данного модуля.
     */
    private void setEnabledComponents(boolean pState) {
        // Same null checks as setVisibleComponents, but it changes enabled state and leaves the
        // firmware-update item out.
        if (mp.ctrl.button.toolbarTap!=null) mp.ctrl.button.toolbarTap.setEnabled(pState);
        if (mp.ctrl.button.menuTap!=null) mp.ctrl.button.menuTap.setEnabled(pState);        
	}
    
    /**
     * Получить короткое имя модуля.
     */
    public String getModuleShortName() {
        // Fixed name used as the title of this module's dialogs and as the prefix of its waiting
        // messages.
        return "TAP";
    }

    /**
     * Установить данные для загрузки из файла.
     * Данный метод вызывается если процесс загрузки.
     */
    public void setMemoryToLoad() {
        // Decides per load whether TAP settings come from the file: when connected they are taken
        // with the largest size, otherwise with size 0, so a load while offline leaves them as
        // they are.
        if (connectManager.getConnectState()) {
            mp.fileMemory.setHeaderSize(mem.tapSettings.memory, -1);    // привязать максимальный размер данных (кроме Header)
        } else {
            mp.fileMemory.setHeaderSize(mem.tapSettings.memory, 0);     // привязать размер ноль (не загружать)
        }
    }

    /**
     * Получить интерфейс для подключения к блоку.
     */
    public ConnectInterface getConnectInterface() {
        // Returns the field as stored, so it is null when bind found no TAP dialog.
        return connectManager;
    }

    /**
     * Получить интерфейс ReadManager - для выполнения чтения переменных из блока TAP (в соответствии с настройками).
     */
    public ReadManager getReadManager() {
        // Same as getConnectInterface: null unless exist is true.
        return readManager;
    }

    /**
     * Отправить команду TAP о сбросе настроек на заводские.
     */
    public void sendRestoreSettingsCmd() {
        // The command value and its argument are passed exactly as given; both are set first and
        // then written, argument before command.
        mp.tap.mem.tapCmd.cmd.setInt(66, true);
        mp.tap.mem.tapCmd.arg1.setInt(0x48AB2D8F, true);
        // Writing arg1 before cmd means the argument is already in place on the device when the
        // command value is written.
        mp.tap.mem.tapCmd.arg1.write();
        mp.tap.mem.tapCmd.cmd.write();
    }

    /**
     * Интерфейс обновления прошивки.
     */
    private void update() {
    	// Stays null unless jsscMode is set; BootloaderService gets whatever this holds.
    	AbstractRsLayer rsLayer = null;
        if (mp.args.jsscMode) rsLayer = new RsJsscLayer();

        // Uploads go over the main ECU connection manager; the number and the layer are passed as
        // given.
        bootService = new BootloaderService(mp.connectManager, 
        		68157440, rsLayer, new FinishListener() {
            public void finishListener(int pFinishState) {
                // The progress indicator with id 1001, opened when the upload starts, is closed
                // first for every finish state, success or not.
                mp.waiting.off(1001);

                /* Если все отлично */
                if (pFinishState == 0) {
                    // On success, after a 2000 ms delay an erase-errors command is sent to the
                    // main ECU.
                    new ActionDelayListener(2000, new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            mp.mem.cmd.sendCommand(Const.Commands.eraseErrors);   
                        }
                    }).performLater();
                }

                /* Сообщение о проблемах процесса */
                String title = getModuleShortName();
                // Each known failure state gets its own message; states -1 to -7 and -9 have one,
                // while -8, positive values and any other value show nothing beyond closing the
                // indicator.
                if (pFinishState == -1) {
                    JOptionPane.showMessageDialog(mp.ctrl.dialog.main,
                        mp.lang.getValue("fileNotFoundMessage.value", "File doesn't exist."), title, JOptionPane.ERROR_MESSAGE);
                }
                if (pFinishState == -2) {
                    JOptionPane.showMessageDialog(mp.ctrl.dialog.main,
                        mp.lang.getValue("fileError.value", "File error."), title, JOptionPane.ERROR_MESSAGE);
                }
                if (pFinishState == -3) {
                    JOptionPane.showMessageDialog(mp.ctrl.dialog.main,
                        mp.lang.getValue("serialPortIsntSelected.value", "Serial port isn't selected."), title, JOptionPane.ERROR_MESSAGE);
                }
                // States -4 to -7 share the same second and third lines telling the user to switch
                // the ignition off and retry; only the first line differs.
                if (pFinishState == -4) {
                    JOptionPane.showMessageDialog(mp.ctrl.dialog.main,
                        mp.lang.getValue("bootloaderConnectError1.value", "Update connect error.") + "\n" +
                        mp.lang.getValue("bootloaderPleaseTurnOffIgnition.value", "Please turn off ignition.") + "\n" +
                        mp.lang.getValue("bootloaderConnectError2.value", "Run again update process, and then turn on ignition."), 
                        title, JOptionPane.ERROR_MESSAGE);
                }
                if (pFinishState == -5) {
                    JOptionPane.showMessageDialog(mp.ctrl.dialog.main,
                        mp.lang.getValue("bootloaderError.value", "Update error.") + "\n" +
                        mp.lang.getValue("bootloaderPleaseTurnOffIgnition.value", "Please turn off ignition.") + "\n" +
                        mp.lang.getValue("bootloaderConnectError2.value", "Run again update process, and then turn on ignition."), 
                        title, JOptionPane.ERROR_MESSAGE);
                }
                if (pFinishState == -6) {
                    JOptionPane.showMessageDialog(mp.ctrl.dialog.main,
                        mp.lang.getValue("bootloaderWriteError.value", "Update write error.") + "\n" +
                        mp.lang.getValue("bootloaderPleaseTurnOffIgnition.value", "Please turn off ignition.") + "\n" +
                        mp.lang.getValue("bootloaderConnectError2.value", "Run again update process, and then turn on ignition."), 
                        title, JOptionPane.ERROR_MESSAGE);
                }
                if (pFinishState == -7) {
                    JOptionPane.showMessageDialog(mp.ctrl.dialog.main,
                        mp.lang.getValue("bootloaderVerifyError.value", "Update verify error.") + "\n" +
                        mp.lang.getValue("bootloaderPleaseTurnOffIgnition.value", "Please turn off ignition.") + "\n" +
                        mp.lang.getValue("bootloaderConnectError2.value", "Run again update process, and then turn on ignition."), 
                        title, JOptionPane.ERROR_MESSAGE);
                }
                // -9 is the only bootloader state reported without the ignition advice.
                if (pFinishState == -9) {
                    JOptionPane.showMessageDialog(mp.ctrl.dialog.main,
                        mp.lang.getValue("bootloaderComEcuError.value", "File doesn't match to this ECU type."), 
                        title, JOptionPane.ERROR_MESSAGE);
                }
            }
        });

        /* Режим быстрого обновления */
        if (mp.args.fastUpdateMode) {
            // In fast mode the upload skips verification, and the engine-running warning in the
            // menu action is skipped too.
            bootService.setVerify(false);   // прошить без верификации (для ускорения)
        }

        /* Выбор файла и вызов обновления прошивки */
        if (mp.ctrl.button.menuUpdateTapFirmware!=null) mp.ctrl.button.menuUpdateTapFirmware.addActionListener(new ActionListener() {
            // Full firmware-update flow: optional warning, file choice, confirmation with
            // versions, settings backup, switch to petrol if needed, then upload.
            public void actionPerformed(ActionEvent ae) {

                /* Прислать предупреждение - выключить двигатель */
                if (!mp.args.fastUpdateMode && (mp.connectManager.getConnectState()) && 
                	((mp.mem.readings.rpm.getInt() != 0) || (mp.mem.readings.petrolTime1.getInt() !=0 ))) {
                    // The warning is only advice: after it is closed the file chooser still opens
                    // and the update can go on. It shows when not in fast mode, the ECU is
                    // connected, and rpm or petrolTime1 is nonzero.
                    JOptionPane.showMessageDialog(mp.ctrl.dialog.main,
                    		mp.lang.getValue("bootloaderEngineOffRequest.value", "Update firmware process should be done when engine is turned off.") + "\n" +
                            mp.lang.getValue("bootloaderIgnitionShouldBeOn.value", "Only ignition should be turned on."),
                            mp.softConst.PROG_NAME_SHORT, JOptionPane.WARNING_MESSAGE);
                }

                /* Команда выбора файла для загрузки */
                if (mp.imgTapFileChoser.showOpenDialog(mp.ctrl.dialog.main) == JFileChooser.APPROVE_OPTION) {
                	
                    /* Спросить подтверждение на загрузку */
                    String q = mp.lang.getValue("bootloaderConfirmQuestion.value", "Do you want upload firmware:")
                    		+ " " + mp.imgTapFileChoser.getSelectedFile().getName();
                    // Stays null unless the ECU is connected; while null, both the ECU version
                    // line and the settings backup are skipped.
                    String firmVerStr = null;
                    
                    /* Получить версию прошивки в файле */
                    String fileFirmVer = null;
                    // Any exception while reading the file leaves fileFirmVer null, so the file
                    // version line is simply left out of the question.
                    try {
                        fileFirmVer = new HexReadFree(mp.imgTapFileChoser.getSelectedFile().getAbsolutePath()).getVer();
                    } catch (Exception e) { }
                    if (fileFirmVer != null) {
                        q += "\n" + mp.lang.getValue("bootloaderFileVer.value", "Firmware version in file:") + " " + fileFirmVer;
                    }
                    
                    /* Получить версию прошивки в TAP */
                    if (mp.connectManager.getConnectState()) {
                    	// Version bytes are shown last byte first and masked to 0..255, for
                    	// example d = {3, 1, 2} gives "2.1.3", and a byte of -1 shows as 255.
                    	byte[] d = mp.tap.mem.tapConfig.version.getData();
                    	firmVerStr = String.format("%d.%d.%d", d[2] & 0xFF, d[1] & 0xFF, d[0] & 0xFF);
                        q += "\n" + mp.lang.getValue("bootloaderFirmwareVer.value", "Firmware version in ECU:") + " " + firmVerStr;
                    }

                    // Only a Yes answer goes on; No or closing the dialog ends the action with
                    // nothing written.
                    if (JOptionPane.showConfirmDialog(mp.ctrl.dialog.main, q,
                        getModuleShortName(), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {

                    	/* Сохранить backup файл настроек с версией прошивки TAP */
                    	if (firmVerStr != null)
                    		mp.loadSave.saveBackupSettingsToFile(firmVerStr, "before_update_tap_firmware");
                    	
                        /* Слушатель на завершение переключения EG в Бензин (если это Газ) */
                        ActionListener listener = new ActionListener() {	
                        	// Starts the upload with progress id 1001, the same id the finish
                        	// listener clears.
                        	public void actionPerformed(ActionEvent e) {
                                /* Стартовать загрузчик */
                                bootService.setProgressBar(mp.waiting.onProgress(1001, getModuleShortName() + " - " 
                                		+ mp.lang.getValue("waitUpdateFirmware.value", "Update firmware...")));
                                // Id 1001 is passed here so the other waiting calls leave this
                                // progress indicator up while the upload runs.
                                mp.waiting.setOffAllDisabledId(1001);
                                // The file path is read again here, when the listener runs, which
                                // may be after the petrol changeover has finished.
                                bootService.upload(mp.imgTapFileChoser.getSelectedFile().getAbsolutePath());
                            }};

                        /* Если ECU подключен и работает не на бензине, то переключиться на бензин */
                        if (mp.connectManager.getConnectState() && (mp.mem.readings.mode.getInt() != Const.Modes.petrol)) {
                            // When connected and not in petrol mode, the upload starts only from
                            // changeoverToPetrol through this listener.
                            mp.loadSave.changeoverToPetrol(listener);
                        } else {
                            // Otherwise the upload starts at once; the listener does not use its
                            // event, so null is passed.
                            listener.actionPerformed(null);
                        }
                    }
                }
            }
        });
    }    

    /**
     * Вкладка: настройки TAP модуля.
     */
    private void settings() {
        /* TPS считыватель */
        new BindMethodString("setText", mp.ctrl.label.tapTpsActual, mem.tapReadings.tpsOrig).bindInt(1, 45);
        // Released and pressed positions use the same format as the live reading above, so the
        // user can compare them directly.
        new BindMethodString("setText", mp.ctrl.label.tapTpsReleased, mem.tapSettings.tpsReleased).bindInt(1, 45);
        new BindMethodString("setText", mp.ctrl.label.tapTpsPressed, mem.tapSettings.tpsPressed).bindInt(1, 45);

        /* TPS считыватель. Устарнавливает позицию педали - отпущено/нажато */
        if (mp.ctrl.button.tapTpsReleased!=null) mp.ctrl.button.tapTpsReleased.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // Takes the current raw TPS reading as the released position and writes it to the
                // device; pressing again just replaces the value.
                mem.tapSettings.tpsReleased.setInt(mem.tapReadings.tpsOrig.getInt(), true);
                mem.tapSettings.tpsReleased.write();
            }
        });
        if (mp.ctrl.button.tapTpsPressed!=null) mp.ctrl.button.tapTpsPressed.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // Same capture for the pressed position, from the same raw reading.
                mem.tapSettings.tpsPressed.setInt(mem.tapReadings.tpsOrig.getInt(), true);
                mem.tapSettings.tpsPressed.write();
            }
        });

        /* Импульсы/сек со входов: индуктивный. Цифровой #1. Цифровой #2 */
        new BindMethodString("setText", mp.ctrl.label.tapImpInductive, mem.tapSettings.analog.qty).bindInt(0, 500);
        // All three pulse counts use the same format arguments as the inductive input.
        new BindMethodString("setText", mp.ctrl.label.tapImpDigital1, mem.tapSettings.digital1.qty).bindInt(0, 500);
        new BindMethodString("setText", mp.ctrl.label.tapImpDigital2, mem.tapSettings.digital2.qty).bindInt(0, 500);

        /* Режим ВЫКЛ */
        new BindComboBox(mp.ctrl.comboBox.tapModeOff, mem.tapSettings.modeOff).bindIndex();
        /* Отключение по Акселератору. Верхний предел */
        new BindComboBox(mp.ctrl.comboBox.tapTpsMax, mem.tapSettings.tpsUpOff).bindValue();
        /* Отключение по Акселератору. Нижний предел */
        new BindComboBox(mp.ctrl.comboBox.tapTpsMin, mem.tapSettings.tpsDownOff).bindValue();
        /* Отключение по Оборотам. Верхний предел */
        new BindComboBox(mp.ctrl.comboBox.tapRpmMax, mem.tapSettings.rpmUpOff).bindValue();
        /* Отключение по Оборотам. Нижний предел */
        new BindComboBox(mp.ctrl.comboBox.tapRpmMin, mem.tapSettings.rpmDownOff).bindValue();
        /* Отключение по Давлению. Нижний предел */
        new BindComboBox(mp.ctrl.comboBox.tapMapMin, mem.tapSettings.mapDownOff).bindIndex();
        /* Датчик давления */
        new BindComboBox(mp.ctrl.comboBox.tapPressSensor, mem.tapSettings.mapSensorType).bindIndex();
        /* Форсировка акселератора */
        new BindComboBox(mp.ctrl.comboBox.tapTpsAcceleration, mem.tapSettings.tpsAccForce).bindValue();
        /* Сдвиг угла зажигания */
        new BindComboBox(mp.ctrl.comboBox.tapRetardAllowed, mem.tapSettings.shiftMode).bindIndex();
        /* Выключение генератора при выходе за пределы */
        new BindComboBox(mp.ctrl.comboBox.tapGenDisableOutside, mem.tapSettings.genDisableTimeout).bindIndex();
        /* Задержка включения */
        new BindComboBox(mp.ctrl.comboBox.tapActivationDelay, mem.tapSettings.activationDelay).bindIndex();
        /* Угол зажигания Бензин */
        new BindComboBox(mp.ctrl.comboBox.tapGasolineAngle, mem.tapSettings.gasolineAngle).bindIndex(1, 15);

        /* 
         * Тест разгона.
         */
        mem.tapConfig.compNr.addChangeListener(new VmListenerChange() {
			// Runs on each change of the compatibility number read from the device.
			public void changeListener(VmVariable pVar) {
				// For example, compNr 5 hides the acceleration-test panel and 6 or more shows it.
				boolean visible = (pVar.getInt() >= 6);		// доступно с номера совместимости 6 и выше
				mp.ctrl.misc.tapAccelerationTestPanel.setVisible(visible);
			}
		});
        // The test combos and result label are bound no matter what, so they only become visible
        // through the panel toggle above.
        new BindComboBox(mp.ctrl.comboBox.tapMesRpmMin, mp.tap.mem.tapSettings.mesRpmMin).bindValue();
        new BindComboBox(mp.ctrl.comboBox.tapMesRpmMax, mp.tap.mem.tapSettings.mesRpmMax).bindValue();
        // The measured acceleration time comes from the readings block, so it refreshes with the
        // periodic reads.
        new BindMethodString("setText", mp.ctrl.label.tapMesAccRpmTime, mp.tap.mem.tapReadings.rpmAccTime).bindInt(2, 100);
        
        /* Соединение/отсоединение 3 входов */
        new BindComboBox(mp.ctrl.comboBox.tapConnectionInductive, mem.tapSettings.analog.onOff).bindIndex();
        // These on/off values also gate the scan buttons below: a scan opens only when its input's
        // value is nonzero.
        new BindComboBox(mp.ctrl.comboBox.tapConnectionDigital1, mem.tapSettings.digital1.onOff).bindIndex();
        new BindComboBox(mp.ctrl.comboBox.tapConnectionDigital2, mem.tapSettings.digital2.onOff).bindIndex();

        /* Нажатие на кнопку Scan "Индуктивный" */
        if (mp.ctrl.dialog.tapScan!=null) {
	        // Scan buttons are wired only when the scan dialog exists; each button also checks for
	        // null.
	        if (mp.ctrl.button.tapScanInductive!=null) mp.ctrl.button.tapScanInductive.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent ae) {
	                // Inductive input opens scan index 2, while the digital inputs use 0 and 1, so
	                // the order differs from the on-screen order.
	                if (mem.tapSettings.analog.onOff.getInt() != 0) openScan(2);
	            }
	        });
	
	        /* Нажатие на кнопку Scan "Цифровой вход #1" */
	        if (mp.ctrl.button.tapScanDigital1!=null) mp.ctrl.button.tapScanDigital1.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent ae) {
	                // Digital input 1 maps to scan index 0.
	                if (mem.tapSettings.digital1.onOff.getInt() != 0) openScan(0);
	            }
	        });
	
	        /* Нажатие на кнопку Scan "Цифровой вход #2" */
	        if (mp.ctrl.button.tapScanDigital2!=null) mp.ctrl.button.tapScanDigital2.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent ae) {
	                // Digital input 2 maps to scan index 1.
	                if (mem.tapSettings.digital2.onOff.getInt() != 0) openScan(1);
	            }
	        });
        }
    }

    /* Открыть окно Scan с настройками данного входа */
    private void openScan(int pNr) {
        // The index is set before the dialog is shown, so it opens on the chosen input, placed
        // over the TAP dialog.
        if (mp.ctrl.iface.tapScan!=null) {
            mp.ctrl.iface.tapScan.setValue(pNr);
            mp.ctrl.dialog.tapScan.setLocationRelativeTo(mp.ctrl.dialog.tap);
            mp.ctrl.dialog.tapScan.setVisible(true);
        }
    }

    /**
     * Мониторинг.
     */
    private void readings() {
        // Shift and gas are two bits of the same state variable, each shown as ON when set and OFF
        // when clear.
        new BindMethodString("setText", mp.ctrl.label.tapReadShifting, mem.tapReadings.state).bindBit(Const.BitTapState.shift, "ON", "OFF");
        new BindMethodString("setText", mp.ctrl.label.tapReadGas, mem.tapReadings.state).bindBit(Const.BitTapState.gas, "ON", "OFF");
        // The angle is shown with one decimal place, the same argument the debug and supply labels
        // use.
        new BindMethodString("setText", mp.ctrl.label.tapReadAngle, mem.tapReadings.angle).bindInt(1);
        new BindMethodString("setText", mp.ctrl.label.tapReadRpm, mem.tapReadings.rpm).bindInt();
        new BindMethodString("setText", mp.ctrl.label.tapReadTps, mem.tapReadings.tpsScal).bindInt();
        // The pressure unit's scale and offset are turned into integers times 1000 at the time of
        // binding, for example a scale of 0.01 is passed as 10.
        new BindMethodString("setText", mp.ctrl.label.tapReadMap, mem.tapReadings.map).bindInt(
                mp.ctrl.unitPressure.getUnit().dot,
                (int)(mp.ctrl.unitPressure.getUnit().scaleInt * 1000.0F),
                (int)(mp.ctrl.unitPressure.getUnit().offsetInt * 1000.0F));
        new BindMethodString("setText", mp.ctrl.label.tapReadHzInductive, mem.tapReadings.analog.impSek).bindInt();
        new BindMethodString("setText", mp.ctrl.label.tapReadHzDigital1, mem.tapReadings.digital1.impSek).bindInt();
        new BindMethodString("setText", mp.ctrl.label.tapReadHzDigital2, mem.tapReadings.digital2.impSek).bindInt();
        // The supply voltage uses one decimal place, matching the 0.1 scale of its oscilloscope
        // plot.
        new BindMethodString("setText", mp.ctrl.label.tapReadPowerSupply, mem.tapReadings.vzas).bindInt(1);
        new BindMethodString("setText", mp.ctrl.label.tapReadDebug1, mem.tapReadings.debug1).bindInt(1);
        new BindMethodString("setText", mp.ctrl.label.tapReadDebug2, mem.tapReadings.debug2).bindInt(1);

        /* Если выключен режим Debug - скрыть надписи Debug[1,2] */
        if (mp.ctrl.label.tapReadDebug1!=null) mp.ctrl.label.tapReadDebug1.setVisible(mp.args.debugMode);
        // Debug labels and checkboxes show only in debug mode, the same flag that decides whether
        // their plots are added.
        if (mp.ctrl.label.tapReadDebug2!=null) mp.ctrl.label.tapReadDebug2.setVisible(mp.args.debugMode);
        if (mp.ctrl.checkBox.tapReadDebug1!=null) mp.ctrl.checkBox.tapReadDebug1.setVisible(mp.args.debugMode);
        if (mp.ctrl.checkBox.tapReadDebug2!=null) mp.ctrl.checkBox.tapReadDebug2.setVisible(mp.args.debugMode);
    }    

    /**
     * Вкладка: Сервис.
     */
    private void service() {
        /* Версия прошивки */
        if (mp.ctrl.label.tapInfoVersion!=null) {
            /* Слушатель на изменения версии */
        	VmListenerChange firmwareInfoListener = new VmListenerChange() {
            	// Called for a change of either the version or the build time, and it reads both
            	// each time, so the label always shows the current pair.
            	public void changeListener(VmVariable pVar) {
            		byte[] v = mp.tap.mem.tapConfig.version.getData();
	                DateFormat form = DateFormat.getDateInstance(DateFormat.MEDIUM); 
	                // The build time is formatted in GMT, so the date does not depend on the local
	                // time zone.
	                form.setTimeZone(TimeZone.getTimeZone("GMT"));
	                // Version bytes are shown in reverse order as unsigned values; build time is
	                // in seconds, cast to long before multiplying by 1000 so that large values
	                // such as 3,000,000 seconds do not overflow int.
	                mp.ctrl.label.tapInfoVersion.setText(String.format("%d.%d.%d (%s)", 
	                		v[2] & 0xFF, v[1] & 0xFF, v[0] & 0xFF, 
	                        form.format(new Date((long)mp.tap.mem.tapConfig.compTime.getInt() * 1000))));
            	}
            };
            // The same listener is registered on both variables, so whichever is read last sets
            // the final text.
            mp.tap.mem.tapConfig.version.addChangeListener(firmwareInfoListener);
            mp.tap.mem.tapConfig.compTime.addChangeListener(firmwareInfoListener);
            /* Тип процессора */
            mp.tap.mem.tapConfig.cpuType.addChangeListener( new VmListenerChange() {
                // Values 1 and 2 add a one-letter suffix, 3 shows a fixed chip name, 0 shows NOT
                // DEFINED and any other value UNKNOWN.
                public void changeListener(VmVariable pVar) {
                    int cpuType = pVar.getInt();
                    if (cpuType == 0) {
                        mp.ctrl.label.tapInfoCPU.setText("NOT DEFINED");
                    } else if (cpuType == 1) {
                        mp.ctrl.label.tapInfoCPU.setText(" (F)");
                    } else if (cpuType == 2) {
                        mp.ctrl.label.tapInfoCPU.setText(" (L)");
                    } else if (cpuType == 3) {
                        mp.ctrl.label.tapInfoCPU.setText("XMC1402");
                    } else {
                        mp.ctrl.label.tapInfoCPU.setText("UNKNOWN");
                    }
                }
            });
        }

        /* Серийный номер чипа */
        new BindMethodString("setText", mp.ctrl.label.tapInfoSerialNr, mp.tap.mem.tapConfig.chipNumber).bindHexMsb();
        
        /* Дополнительные считывания TAP */
        if (mp.ctrl.checkBox.tapAdvancedReadings!=null && mp.ctrl.misc.tapAdvancedReadingsPanel!=null) {

        	/* Таймер периодического чтения дополнительных данных */
	        serviceReadingsTimer = new Timer(300, new ActionListener() {
	            // Every 300 ms, but it reads only while connected and the checkbox is both on
	            // screen and selected, so a hidden tab stops the reads without stopping the timer.
	            public void actionPerformed(ActionEvent ae) {
	            	if (connectManager.getConnectState() 
	            			&& mp.ctrl.checkBox.tapAdvancedReadings.isShowing() && mp.ctrl.checkBox.tapAdvancedReadings.isSelected()) {
	            		// Reads the same debug range as the connect read, refreshing the
	            		// advanced-readings labels bound below.
	            		mp.tap.mem.tapDebug.memory.read(mp.tap.mem.tapDebug.memory.getAddress(), 62);
	            	}
	            }
	        });
        	
            /* Отобразить/скрыть дополнительные считывания TAP */
        	mp.ctrl.misc.tapAdvancedReadingsPanel.setVisible(false);
        	// The panel starts hidden; selecting the checkbox shows it and starts the timer, and
        	// clearing it hides the panel and stops the timer.
        	mp.ctrl.checkBox.tapAdvancedReadings.addActionListener(new ActionListener() {
        		public void actionPerformed(ActionEvent ae) {
        			mp.ctrl.misc.tapAdvancedReadingsPanel.setVisible(mp.ctrl.checkBox.tapAdvancedReadings.isSelected());
        			if (mp.ctrl.checkBox.tapAdvancedReadings.isSelected()) {
        				serviceReadingsTimer.start();
        			} else {
        				serviceReadingsTimer.stop();
        			}
        		}
        	});
        	
        	/* Данные */
            new BindMethodString("setText", mp.ctrl.label.tapAddTemperature, mp.tap.mem.tapDebug.temp).bindInt(1);
            // These labels read from the debug block, which is filled on connect and then only by
            // the advanced-readings timer.
            new BindMethodString("setText", mp.ctrl.label.tapAddAnalogNoise, mp.tap.mem.tapDebug.analog.noise).bindInt();
            new BindMethodString("setText", mp.ctrl.label.tapAddAnalogDesync, mp.tap.mem.tapDebug.analog.desync).bindInt();
            new BindMethodString("setText", mp.ctrl.label.tapAddAnalogVpp, mp.tap.mem.tapDebug.analog.vpp).bindInt(1);
            new BindMethodString("setText", mp.ctrl.label.tapAddDigital1Noise, mp.tap.mem.tapDebug.digital1.noise).bindInt();
            new BindMethodString("setText", mp.ctrl.label.tapAddDigital1Desync, mp.tap.mem.tapDebug.digital1.desync).bindInt();
            new BindMethodString("setText", mp.ctrl.label.tapAddDigital2Noise, mp.tap.mem.tapDebug.digital2.noise).bindInt();
            new BindMethodString("setText", mp.ctrl.label.tapAddDigital2Desync, mp.tap.mem.tapDebug.digital2.desync).bindInt();
        }
    }

    /**
     * Осцилограф TAP
     */
    private void oscilloscope() {
        // Without an oscilloscope diagram no TAP plots or zero variable are added.
        if (mp.ctrl.misc.oscillDiagram!=null) {
            /* Нулевая переменная осциллографа */
            mp.ctrl.misc.oscillDiagram.addZeroVar(mp.tap.mem.tapReadings.scanState);
            /* Добавить функции для рисования */
            mp.ctrl.misc.oscillDiagram.addPlot("tapAngle", mp.ctrl.misc.oscillDiagram.getAxisUnits(Const.OscAxix.deg), mp.ctrl.checkBox.tapReadAngle, mp.ctrl.label.tapReadAngle, mp.tap.mem.tapReadings.angle, 0.1F, 0.0F);
            // Each plot gets a scale and an offset; angle uses 0.1, so a raw 125 is drawn as 12.5
            // degrees.
            mp.ctrl.misc.oscillDiagram.addPlot("tapRpm", mp.ctrl.misc.oscillDiagram.getAxisUnits(Const.OscAxix.rpm), mp.ctrl.checkBox.tapReadRpm, mp.ctrl.label.tapReadRpm, mp.tap.mem.tapReadings.rpm, 1.0F, 0.0F);
            mp.ctrl.misc.oscillDiagram.addPlot("tapTps", mp.ctrl.misc.oscillDiagram.getAxisUnits(Const.OscAxix.proc_0_200), mp.ctrl.checkBox.tapReadTps, mp.ctrl.label.tapReadTps, mp.tap.mem.tapReadings.tpsScal, 1.0F, 0.0F);
            // Pressure uses the unit's float scale and offset directly, unlike the label, which
            // got integer copies times 1000.
            mp.ctrl.misc.oscillDiagram.addPlot("tapMap", mp.ctrl.misc.oscillDiagram.getAxisUnits(Const.OscAxix.kPa_0_300), mp.ctrl.checkBox.tapReadMap, mp.ctrl.label.tapReadMap, mp.tap.mem.tapReadings.map, mp.ctrl.unitPressure.getUnit().scale, mp.ctrl.unitPressure.getUnit().offset);
            mp.ctrl.misc.oscillDiagram.addPlot("tapInductive", mp.ctrl.misc.oscillDiagram.getAxisUnits(Const.OscAxix.Hz), mp.ctrl.checkBox.tapReadHzInductive, mp.ctrl.label.tapReadHzInductive, mp.tap.mem.tapReadings.analog.impSek, 1.0F, 0.0F);
            mp.ctrl.misc.oscillDiagram.addPlot("tapDigital1", mp.ctrl.misc.oscillDiagram.getAxisUnits(Const.OscAxix.Hz), mp.ctrl.checkBox.tapReadHzDigital1, mp.ctrl.label.tapReadHzDigital1, mp.tap.mem.tapReadings.digital1.impSek, 1.0F, 0.0F);
            mp.ctrl.misc.oscillDiagram.addPlot("tapDigital2", mp.ctrl.misc.oscillDiagram.getAxisUnits(Const.OscAxix.Hz), mp.ctrl.checkBox.tapReadHzDigital2, mp.ctrl.label.tapReadHzDigital2, mp.tap.mem.tapReadings.digital2.impSek, 1.0F, 0.0F);
            // Supply voltage is scaled by 0.1, so a raw 138 is drawn as 13.8 on the 0 to 20 axis.
            mp.ctrl.misc.oscillDiagram.addPlot("tapPowerSupply", mp.ctrl.misc.oscillDiagram.getAxisUnits(Const.OscAxix.V_0_20), mp.ctrl.checkBox.tapReadPowerSupply, mp.ctrl.label.tapReadPowerSupply, mp.tap.mem.tapReadings.vzas, 0.1F, 0.0F);
            /* Debug */
            if (mp.args.debugMode) {
                // Debug plots exist only in debug mode, matching the debug controls that readings
                // hides otherwise.
                mp.ctrl.misc.oscillDiagram.addPlot("tapDebug1", mp.ctrl.misc.oscillDiagram.getAxisUnits(Const.OscAxix.debug_1), mp.ctrl.checkBox.tapReadDebug1, mp.ctrl.label.tapReadDebug1, mp.tap.mem.tapReadings.debug1, 0.1F, 0.0F);
                mp.ctrl.misc.oscillDiagram.addPlot("tapDebug2", mp.ctrl.misc.oscillDiagram.getAxisUnits(Const.OscAxix.debug_2), mp.ctrl.checkBox.tapReadDebug2, mp.ctrl.label.tapReadDebug2, mp.tap.mem.tapReadings.debug2, 0.1F, 0.0F);
            }
        }
    }

}
