/*
 * Shows a fixed-size frame with the read-only source and destination paths, a progress bar and one
 * button, and downloads the source to the destination on a pooled worker thread through the shared
 * DataDownloadHandler. The constructor builds the widgets first and then starts the download,
 * because the worker callbacks and the observer callback write to the bar and the button. The
 * dialog attaches itself to the handler as an observer, and byte counts from HttpWrapper subjects
 * arrive through update(Observable). Cancelling, closing the window and a download error all
 * detach the observer before disposing the frame. The button's label doubles as state: "Cancel
 * Operation" while the download runs and "Close" once it has finished.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view.components;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import esac.archive.absi.interfaces.cl.uiskeleton.controller.thread.SwingWorker;
import esac.archive.absi.interfaces.cl.uiskeleton.controller.thread.ThreadPool;
import esac.archive.absi.interfaces.cl.uiskeleton.helper.DataDownloadHandler;
import esac.archive.absi.interfaces.cl.uiskeleton.helper.HttpWrapper;
import esac.archive.absi.interfaces.cl.uiskeleton.view.helper.ViewUtils;
import esac.archive.absi.interfaces.common.model.exceptions.UnavailableThreadsException;

import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class RetrievalDialog extends javax.swing.JFrame implements Observer {

	private static final long serialVersionUID = 7183095907580972169L;

	private static Logger	logger	= Logger.getLogger(RetrievalDialog.class);

	private SwingWorker workerTask; 
	private JButton cancelButton;
	private JProgressBar progress;

	private String srcFile 		=  null;
	private String destFile 	= null;
	private String login;
	private String pwd;
	
	private DataDownloadHandler dataHandler = null;

	/** Creates new form RetrievalDialog */
	public RetrievalDialog(String fileToRetrieve, String fileToSave,String login, String pwd) {
		// The fields must be set before initComponents, which copies srcFile and destFile into the
		// text fields, and before initDownload, whose worker reads all four values.
		this.srcFile  = fileToRetrieve;
		this.destFile = fileToSave;
		this.login	 			=	login;
		this.pwd				=	pwd;
		// initComponents creates progress and cancelButton, which the worker and
		// update(Observable) use, so it has to run before initDownload.
		initComponents();
		initDownload();		
	}
	
	public RetrievalDialog(String fileToRetrieve, String fileToSave){
		// The null login and pwd are passed unchanged to downloadData.
		this(fileToRetrieve,fileToSave,null,null);		
	}


	/***********************************************************************************************************************************************************************************
	 *                                                                                                  GUI ACTIONS
	 **********************************************************************************************************************************************************************************/

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {

		cancelButton = new JButton("Cancel Operation");
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});
		
		// A single growing column keeps the centred button bar centred across the panel width.
		PanelBuilder  buttonsPanel = new PanelBuilder(new FormLayout("fill:default:grow","m"));
		buttonsPanel.add(ButtonBarFactory.buildCenteredBar(cancelButton));

		JTextField srcField = new JTextField(250);
		srcField.setText(srcFile);
		srcField.setEditable(false);
		
		JTextField destField = new JTextField(250);
		destField.setText(destFile);
		destField.setEditable(false);
		
		// Closing the window goes through closeDialog, which only detaches and disposes. Unlike
		// the Cancel button, it does not stop the handler or interrupt the worker.
		this.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				closeDialog(evt);
			}
		});

		// The 0 to 100 range matches the percentage computed in update(Observable).
		progress 		=	new JProgressBar(0,100);
		progress.setStringPainted(true);
		progress.setIndeterminate(false);
		
		JPanel containerPanel = new JPanel(new FormLayout("pref", "pref"));
		containerPanel.setBorder(ViewUtils.createDefaultPanelBorder("Direct Download"));

        // The columns are label, gap and field. The odd rows 1, 3, 5 and 7 hold source,
        // destination, progress and buttons, and the 5px rows between them are gaps.
        FormLayout layout = new FormLayout(
				"left:120:grow, 5px, left:420:grow", //columns
				"top:20:grow, 5px, top:20:grow, 5px, top:20:grow, 5px, center:30:grow, 5px");	//rows
 
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();
 
		
		builder.addLabel("Source", cc.xy(1, 1));
		builder.add(srcField, 		 cc.xy(3, 1));
		
		builder.addLabel("Destination", cc.xy(1, 3));
		builder.add(destField, 		cc.xy(3, 3));
		
		// The progress bar spans all three columns, so it runs under both the labels and the
		// fields.
		builder.add(progress,       cc.xyw(1, 5,3));
		builder.add(buttonsPanel.getPanel(), 	cc.xy(3,7,CellConstraints.RIGHT,CellConstraints.CENTER));
		
		containerPanel.add(builder.getPanel(),new CellConstraints(1,1,1,1,CellConstraints.CENTER, CellConstraints.DEFAULT, new Insets(5,5,5,5)));

		getContentPane().add(containerPanel);

		setTitle("Direct Download");
		setResizable(false);
		pack();
	}

	/*** *********************************************************************************************************************************************************************************
	 *                                                                                   INIT DOWNLOAD
	 **********************************************************************************************************************************************************************************/	
	private void initDownload(){
		try
		{
			// Only UnavailableThreadsException is caught here. If it is thrown, the error is shown
			// but the frame is not disposed.
			dataHandler = DataDownloadHandler.getInstance();

			//--- register this class as observer for the DataDowndload
			dataHandler.attach(this);
			// workerTask is kept so the Cancel button can interrupt it later. The observer is
			// attached before the worker is assigned, so notifications from the start of the
			// download reach this dialog.
			ThreadPool.getInstance().assign(workerTask =  createSwingWorkerAssociatedToDownloadFile());	
		}
		catch(UnavailableThreadsException e)
		{
			logger.error("Error in initDownload",e);
			ViewUtils.showErrorMessage("Error downloading the data", "Data Retrieval", RetrievalDialog.this);
		}
	}
	/***********************************************************************************************************************************************************************************
	 *                                                                                   SWING WORKER DIRECT DOWNLOAD
	 **********************************************************************************************************************************************************************************/	
	private SwingWorker createSwingWorkerAssociatedToDownloadFile(){
		
		return new SwingWorker(){

			@Override
			public void init() 
			{
				// The bar stays indeterminate until update(Observable) receives a known size and
				// switches it to determinate.
				setCursor(java.awt.Cursor.getPredefinedCursor( java.awt.Cursor.WAIT_CURSOR ));
				progress.setIndeterminate(true);
			};  

			@Override
			public void finish() 
			{
				setCursor(java.awt.Cursor.getPredefinedCursor( java.awt.Cursor.DEFAULT_CURSOR ));
				progress.setIndeterminate(false);

			};  

			@Override
			public void work() throws Exception 
			{
				// login and pwd are null when the two-argument constructor was used.
				dataHandler.downloadData(srcFile, destFile, login, pwd);

			};  

			@Override
			public void showError(Exception ee) 
			{
				// The dialog detaches before disposing so the handler stops notifying a frame that
				// is gone.
				logger.error("Error in createSwingWorkerAssociatedToDownloadFile: ",ee);
				ViewUtils.showDataDownloadErrorMessage(ee,  srcFile, RetrievalDialog.this);
				detachObserver();
				dispose();
			};

			@Override
			public void update()
			{
				// Renaming the button to "Close" makes cancelButtonActionPerformed skip the
				// confirmation on the next click.
				progress.setValue(progress.getMaximum());
				progress.setString("Download finished");
				cancelButton.setText("Close");
			}
		};
	}


	/***********************************************************************************************************************************************************************************
	 *                                                                                   CANCEL BUTTON
	 **********************************************************************************************************************************************************************************/
	private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
		//Confirmation is only when cancel button is clicked and downloading is running.
		if("Cancel Operation".equals(cancelButton.getText()))
		{
			// Only an explicit No aborts. Closing the confirmation window returns CLOSED_OPTION,
			// which is not NO_OPTION, so the cancel goes ahead.
			if (JOptionPane.showConfirmDialog(this,"Please, confirm you want to cancel the data retrieval.",
					"Cancel Data Retrieval",
					JOptionPane.YES_NO_OPTION)== JOptionPane.NO_OPTION){

				return;
			}
		}

		// The dialog detaches first so that no further progress events write to the bar while the
		// download is being stopped.
		detachObserver();
		
		//--- stop the data downloading 
		if(dataHandler!=null) dataHandler.stopDownloading();
		
		//--- interrupt the working thread.
		if(workerTask!=null && workerTask.workInterrupted()==false)
		{
			// The worker is interrupted only if it is not already interrupted. Clearing the
			// reference keeps a later call from interrupting it again.
			workerTask.interrupt();
			workerTask = null;
		}
		this.dispose();
	}


	/***********************************************************************************************************************************************************************************
	 *                                                                                   CLOSE WINDOW
	 **********************************************************************************************************************************************************************************/
	private void closeDialog(java.awt.event.WindowEvent evt) {

		detachObserver();
		this.dispose();
	}
	
	
	/**
	 * Dettach this class as observer from the DataDownload.
	 */
	private void detachObserver(){
		// The null check guards against a null handler instance.
		if(dataHandler != null)
			dataHandler.detach(this);
	}

	/***********************************************************************************************************************************************************************************
	 *                                                                                   UPDATE#INTERFACE OBSERVER
	 **********************************************************************************************************************************************************************************/
	public void update(Observable subject) {
		// Subjects other than HttpWrapper are ignored.
		if(subject instanceof HttpWrapper){
			HttpWrapper wrapper = (HttpWrapper)subject;
			// A size of zero or less is skipped. This avoids dividing by zero and leaves the bar
			// as it is.
			if(wrapper.getSize()>0){
				progress.setIndeterminate(false);
				// The multiplication is done before the integer division, which truncates. For
				// example, 512 bytes written of 2048 gives 51200 / 2048 = 25.
				progress.setValue(new Long(wrapper.getBytesWritten()*100/wrapper.getSize()).intValue());
			}
		}
	}
}
