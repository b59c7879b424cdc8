package jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation;

import java.util.Calendar;

public class BookReview {
	/**
	 * The Calendar is kept and returned by reference, so changing it outside this object changes
	 * the review's postDate. All fields stay null or 0 until their setters are called, and no
	 * setter checks its value.
	 */
	private Calendar postDate;
	private int rating;
	private String review;
	private String reviewId;
	private String reviewer;

	/**
	 * @return postDate
	 */
    public Calendar getPostDate() {
		return this.postDate;
	}

	/**
	 * @return rating
	 */
    public int getRating() {
		return this.rating;
	}

	/**
	 * @return review
	 */
    public String getReview() {
		return this.review;
	}

	/**
	 * @return reviewId
	 */
    public String getReviewId() {
		return this.reviewId;
	}

	/**
	 * @return reviewer
	 */
    public String getReviewer() {
		return this.reviewer;
	}

	/**
	 * @param postDate セットする postDate
	 */
    public void setPostDate(Calendar postDate) {
		this.postDate = postDate;
	}

	/**
	 * @param rating セットする rating
	 */
    public void setRating(int rating) {
		this.rating = rating;
	}

	/**
	 * @param review セットする review
	 */
    public void setReview(String review) {
		this.review = review;
	}

	/**
	 * @param reviewId セットする reviewId
	 */
    public void setReviewId(String reviewId) {
		this.reviewId = reviewId;
	}

	/**
	 * @param reviewer セットする reviewer
	 */
    public void setReviewer(String reviewer) {
		this.reviewer = reviewer;
	}
}
