/*
 * Builds the service-report page of the PDF from values already shown in the program's service
 * controls, not from fresh ECU reads. The overridden hooks supply AbstractPagePdf with the header
 * colour, the localised title, the logo and the ECU name and serial number. makeContent writes
 * titled label/value tables in this order: installation data, ECU information, working times and
 * settings modifications. The installation table and three working-time rows are left out when the
 * masked ECU type is pin24basico. Every label is looked up in mp.lang by key, paired with English
 * default text.
 */
package eco2.pdfpages;

import com.itextpdf.kernel.color.Color;
import com.itextpdf.kernel.color.DeviceRgb;
import com.itextpdf.layout.Document;

import eco2.Const;
import eco2.MainProgram;

import pdfgenerator.TableDataObject;

public class ServicePagePdf extends AbstractPagePdf {

	/**
	 * RGB (0.5, 0.5, 1.0) is a light blue. getBgColor returns it, and every table on the page uses
	 * it as its header background.
	 */
	private final Color headerColor = new DeviceRgb(0.5f, 0.5f, 1f);

	public ServicePagePdf(MainProgram pMp) {
		super(pMp);
	}

	@Override
	protected Color getBgColor() {
		return headerColor;
	}

	@Override
	protected String getRaportTitle() {
		return mp.lang.getValue("pdfServiceRaportTitle.value","Service raport");
	}

	@Override
	protected String getLogoUrl() {
		return mp.softConst.ABOUTUS_LOGO;
	}

	@Override
	protected String getEcuName() {
		// Uses the label text exactly as displayed, so the PDF shows whatever the service screen
		// currently shows.
		return mp.ctrl.label.srvEcuTypeValue.getText();
	}

	@Override
	protected String getEcuSerialNumber() {
		return mp.ctrl.label.srvSerialNumberValue.getText();
	}

	@Override
	protected void makeContent(Document pDoc) {
		TableDataObject tab;
		// Masking ecuVersion with ecuTypeMask keeps only the type bits. Both pin24basico checks
		// below compare against this value.
		int ecuType = mp.mem.config.ecuVersion.getInt()& Const.BitEcuVersion.ecuTypeMask;

		if(ecuType != Const.EcuType.pin24basico){
			tab = new TableDataObject(mp.lang.getValue("tInstalationPanel.TabConstraints.tabTitle","Installation data"), getBgColor(),fontRegular, fontBold);
			tab.addRow(mp.lang.getValue("srvCarModelLabel.text","Car model"), mp.ctrl.misc.srvCarModelTextField.getText());
			tab.addRow(mp.lang.getValue("srvCarEngineLabel.text","Car engine"), mp.ctrl.misc.srvCarEngineTextField.getText());
			tab.addRow(mp.lang.getValue("srvCarMileageLabel.text","Car mileage"), mp.ctrl.misc.srvCarMileageTextField.getText());
			tab.addRow(mp.lang.getValue("srvCarVinLabel.text","Car VIN"), mp.ctrl.misc.srvCarVinTextField.getText());
			tab.addRow(mp.lang.getValue("srvNozzlesLabel.text","Nozzles"), mp.ctrl.misc.srvNozzlesTextField.getText());
			tab.addRow(mp.lang.getValue("srvAutoServiceLabel.text","Auto service"), mp.ctrl.misc.srvAutoServiceTextField.getText());
			tab.addRow(mp.lang.getValue("srvOwnerLabel.text","Owner"), mp.ctrl.misc.srvOwnerTextField.getText());
			tab.addRow(mp.lang.getValue("srvContactLabel.text","Contact"), mp.ctrl.misc.srvContactTextField.getText());
			// Starts with the year and appends "-month" and "-day" only for combo boxes that have
			// a selection. A year Y and month M with no day give "Y-M". A month and day with no
			// year give a string starting with "-".
			String assemblyDate = "";
			try{
				StringBuilder sb = new StringBuilder();
				String s = (String)mp.ctrl.comboBox.srvAssemblyYear.getSelectedItem();
				if(s!=null)
					sb.append(s);
				s = (String)mp.ctrl.comboBox.srvAssemblyMonth.getSelectedItem();
				if(s!=null){
					sb.append("-");
					sb.append(s);
				}
				s = (String)mp.ctrl.comboBox.srvAssemblyDay.getSelectedItem();
				if(s!=null)
				{
					sb.append("-");
					sb.append(s);
				}
				// If none of the three boxes has a selection, the date stays empty rather than
				// becoming an empty builder string.
				if(sb.length()>0)
					assemblyDate = sb.toString();
			}catch(Exception e) {
				assemblyDate ="";
			}
			tab.addRow(mp.lang.getValue("srvAssemblyLabel.text","Assembly date"), assemblyDate);
			
			// Added only inside the branch, so pin24basico reports start with the ECU table.
			pDoc.add(tab.getPdfTable());
		}


		tab = new TableDataObject(mp.lang.getValue("srvEcuInfoPanel.border.title", "ECU informations"), getBgColor(),fontRegular, fontBold);
		tab.addRow(mp.lang.getValue("srvEcuTypeLabel.text", "ECU type"), getEcuName());
		// Unlike name and serial number, the ECU ID is read straight from its label rather than
		// through an overridable hook.
		tab.addRow(mp.lang.getValue("srvIdNumberLabel.text", "ECU ID"), mp.ctrl.label.srvIdNumberValue.getText());
		tab.addRow(mp.lang.getValue("srvSerialNumberLabel.text", "Serial number"), getEcuSerialNumber());
		tab.addRow(mp.lang.getValue("srvFirmwareVersionLabel.text", "Firmware version"), mp.ctrl.label.srvFirmwareVersionValue.getText());
		pDoc.add(tab.getPdfTable());

		tab = new TableDataObject(mp.lang.getValue("srvWorkingTimePanel.border.title", "Working times"), getBgColor(),fontRegular, fontBold);
		tab.addRow(mp.lang.getValue("srvPetrolTimeLabel.text", "On petrol"), mp.ctrl.label.srvPetrolTimeValue.getText());
		tab.addRow(mp.lang.getValue("srvGasTimeLabel.text", "On gas"), mp.ctrl.label.srvGasTimeValue.getText());
		tab.addRow(mp.lang.getValue("srvTotalTimeLabel.text", "Total"), mp.ctrl.label.srvTotalTimeValue.getText());
		tab.addRow(mp.lang.getValue("srvNextInspectionLabel.text", "Timeleft for next inspection"), mp.ctrl.label.srvNextInspectionValue.getText());
		if(ecuType != Const.EcuType.pin24basico){
			// Filter and injector rows follow the same type test as the installation table.
			tab.addRow(mp.lang.getValue("srvFilterWorkingTimeLabel.text", "Gas filter working time"), mp.ctrl.label.srvFilterWorkingTimeValue.getText());
			tab.addRow(mp.lang.getValue("srvInjectorWorkingTimeLabel.text", "Gas injector working time"), mp.ctrl.label.srvInjectorWorkingTimeSValue.getText());
			tab.addRow(mp.lang.getValue("srvInjectorCyclesLabel.text", "Injector cycles on/off"), mp.ctrl.label.srvInjectorCyclesValue.getText());
		}
		pDoc.add(tab.getPdfTable());

		tab = new TableDataObject(mp.lang.getValue("srvSettingsModificationsPanel.border.title", "Settings modifications"), getBgColor(),fontRegular, fontBold);
		tab.addRow(mp.lang.getValue("srvLastDateLabel.text", "Last modification date"), mp.ctrl.label.srvLastDateValue.getText());
		tab.addRow(mp.lang.getValue("srvLastPcIdLabel.text", "Last modification service code"), mp.ctrl.label.srvLastPcIdValue.getText());
		tab.addRow(mp.lang.getValue("srvThisPcIdLabel.text", "Service code of this station"), mp.ctrl.label.srvThisPcIdValue.getText());
		// The "Settings ID" row shows the text of the srvChecksum label.
		tab.addRow(mp.lang.getValue("srvThisSettingsIdLabel.text", "Settings ID"), mp.ctrl.label.srvChecksum.getText());
		pDoc.add(tab.getPdfTable());

		
		
	}



}
