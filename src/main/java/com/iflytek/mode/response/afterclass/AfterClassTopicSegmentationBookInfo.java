/*
 * Describes the book page a topic segmentation result belongs to: book id, ISBN, edition,
 * publisher, subject and title as text, with grade, page number and school term as ints. Each
 * field has one getter and one setter and none of them check or convert the value.
 */
package com.iflytek.mode.response.afterclass;

public class AfterClassTopicSegmentationBookInfo {

    private String bookId;
    private String edition;
    /**
     * Grade, page number and school term are primitive ints, so an unset value reads 0 and cannot
     * be told apart from an explicit 0.
     */
    private int grade;
    /**
     * Kept as a String, so leading zeros and an X check character survive.
     */
    private String isbn;
    private int pageNumber;
    private String publisher;
    private int schoolTerm;
    private String subject;
    private String bookTitle;

    public String getBookId() {
        return bookId;
    }

    public String getBookTitle() {
        return bookTitle;
    }

    public String getEdition() {
        return edition;
    }

    public int getGrade() {
        return grade;
    }

    public String getIsbn() {
        return isbn;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public String getPublisher() {
        return publisher;
    }

    public int getSchoolTerm() {
        return schoolTerm;
    }

    public String getSubject() {
        return subject;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setBookTitle(String bookTitle) {
        this.bookTitle = bookTitle;
    }

    public void setEdition(String edition) {
        this.edition = edition;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setSchoolTerm(int schoolTerm) {
        this.schoolTerm = schoolTerm;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
