package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class ItemDetail extends Item {

	private boolean setFlag;

	private FileInformation[] fileArray;

	private boolean sampleFlag;

	private String purchaseUrl;

	private String purchaseName;

	private FileInformation[] sampleFileArray;

	/**
	 * purchaseDeviceType, deviceTypeCode and orderId mirror the BookMeta fields of the same names
	 * and types (int, long, String) but are stored separately.
	 */
	private int purchaseDeviceType;

	private long deviceTypeCode;

	private String orderId;

	/**
	 * size is separate from the inherited fileSize; setting one never changes the other.
	 */
	private long size;

	private boolean iapFlag;



	private String usableReviewId;

	/**
	 * reviewIdArray and usableReviewId are set independently; nothing checks that the usable id
	 * appears in the array.
	 */
	private String[] reviewIdArray;

	/**
	 * All three arrays start empty rather than null, so callers can read a length before any
	 * setter runs; passing null to a setter loses that.
	 */
	public ItemDetail() {
		this.setSampleFileArray(new FileInformation[0]);
		this.setFileArray(new FileInformation[0]);
		this.setReviewIdArray(new String[0]);
	}

	/**
	 * @return deviceTypeCode を戻します。
	 */
	public long getDeviceTypeCode() {
		return deviceTypeCode;
	}
	/**
	 * @return file_array を戻します。
	 */
	public FileInformation[] getFileArray() {
		// The array getters return the stored arrays themselves, so writing into one changes this
		// object.
		return this.fileArray;
	}
	/**
	 * @return orderId を戻します。
	 */
	public String getOrderId() {
		return orderId;
	}
	/**
	 * @return purchase_device_type を戻します。
	 */
	public int getPurchaseDeviceType() {
		return purchaseDeviceType;
	}
	/**
	 * @return purchaseName を戻します。
	 */
	public String getPurchaseName() {
		return purchaseName;
	}
	/**
	 * @return purchaseUrl を戻します。
	 */
	public String getPurchaseUrl() {
		return purchaseUrl;
	}
	/**
	 * @return reviewIdArray を戻します。
	 */
	public String[] getReviewIdArray() {
		return reviewIdArray;
	}
	/**
	 * @return sample_file_array を戻します。
	 */
	public FileInformation[] getSampleFileArray() {
		return this.sampleFileArray;
	}
	/**
	 * @return size を戻します。
	 */
	public long getSize() {
		return size;
	}
	/**
	 * @return usableReviewId を戻します。
	 */
	public String getUsableReviewId() {
		return usableReviewId;
	}
	/**
	 * @return iapFlag を戻します。
	 */
	public boolean isIapFlag() {
		return iapFlag;
	}
	/**
	 * @return sample_flag を戻します。
	 */
	public boolean isSampleFlag() {
		return this.sampleFlag;
	}
	/**
	 * @return setFlag を戻します。
	 */
	public boolean isSetFlag() {
		return setFlag;
	}
	/**
	 * @param deviceTypeCode deviceTypeCode を設定。
	 */
	public void setDeviceTypeCode(long deviceTypeCode) {
		this.deviceTypeCode = deviceTypeCode;
	}
	/**
	 * @param fileArray fileArray を設定。
	 */
	public void setFileArray(FileInformation[] fileArray) {
		this.fileArray = fileArray;
	}
	/**
	 * @param iapFlag iapFlag を設定。
	 */
	public void setIapFlag(boolean iapFlag) {
		this.iapFlag = iapFlag;
	}
	/**
	 * @param orderId orderId を設定。
	 */
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	/**
	 * @param purchaseDeviceType purchaseDeviceType を設定。
	 */
	public void setPurchaseDeviceType(int purchaseDeviceType) {
		this.purchaseDeviceType = purchaseDeviceType;
	}
	/**
	 * @param purchaseName purchaseName を設定。
	 */
	public void setPurchaseName(String purchaseName) {
		this.purchaseName = purchaseName;
	}
	/**
	 * @param purchaseUrl purchaseUrl を設定。
	 */
	public void setPurchaseUrl(String purchaseUrl) {
		this.purchaseUrl = purchaseUrl;
	}
	/**
	 * @param reviewIdArray reviewIdArray を設定。
	 */
	public void setReviewIdArray(String[] reviewIdArray) {
		this.reviewIdArray = reviewIdArray;
	}
	/**
	 * @param sampleFileArray sampleFileArray を設定。
	 */
	public void setSampleFileArray(FileInformation[] sampleFileArray) {
		this.sampleFileArray = sampleFileArray;
	}

	/**
	 * @param sampleFlag sampleFlag を設定。
	 */
	public void setSampleFlag(boolean sampleFlag) {
		this.sampleFlag = sampleFlag;
	}

	/**
	 * @param setFlag setFlag を設定。
	 */
	public void setSetFlag(boolean setFlag) {
		this.setFlag = setFlag;
	}
	/**
	 * @param size size を設定。
	 */
	public void setSize(long size) {
		this.size = size;
	}

	/**
	 * @param usableReviewId usableReviewId を設定。
	 */
	public void setUsableReviewId(String usableReviewId) {
		this.usableReviewId = usableReviewId;
	}
}
