/*
 * Keeps a flat list of rows (comments) for a comment list, alongside a grouped list (replyItems)
 * in which each CommentReplyListItem holds a parent comment, its replies and an optional
 * expand-button row. reset must run first, because bindComments, insertComment and several other
 * methods do nothing while either list is null. bindComments flattens each new parent into
 * comments as parent, then replies, then button. Later insert and remove calls edit one or both
 * structures and adjust the button's topSize, expandSize and reply total. The state set through
 * setFocusCid, setLabel and setListType decides which comment gets a hint and which comments
 * receive copies of a type-4 label.
 */
package com.ss.android.ugc.aweme.comment.util;

import android.text.TextUtils;

import com.bytedance.common.utility.collection.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ugc.aweme.comment.list.CommentListProvider;
import com.ss.android.ugc.aweme.comment.model.Comment;
import com.ss.android.ugc.aweme.comment.model.CommentReplyButtonStruct;
import com.ss.android.ugc.aweme.comment.model.CommentReplyListItem;

import java.util.ArrayList;
import java.util.List;

public final class CommentListManager implements CommentListProvider {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Rows in display order: each parent (type 1), its replies (type 2), then its button row if
     * more replies exist. getComments returns this same list object, so callers see later edits.
     */
    public List<Comment> comments;
    /**
     * Stored as an empty string rather than null; setFocusCid keeps the field non-null.
     */
    private String focusCid = "";
    /**
     * The last comment, parent or reply, whose cid matched focusCid during bindComments. reset
     * clears it.
     */
    private Comment focusComment;
    /**
     * Only the value 4 has an effect in applyLabel.
     */
    private int labelType;
    private String labelText;
    /**
     * The value 21 enables applyLabelToReplies and 27 enables applyFocusLabel; any other value
     * turns both off.
     */
    private int listType;
    /**
     * One entry per parent, in the order bindComments added them. getReplies and insertReplies use
     * a position in this list as their index.
     */
    private List<CommentReplyListItem> replyItems;

    /**
     * Copies the configured label onto the comment only when labelType is 4 and labelText is
     * non-empty; otherwise the comment keeps its own label.
     */
    private void applyLabel(Comment comment) {
        if (!PatchProxy.proxy(new Object[]{comment}, this, quickRedirect, false, 65100).isSupported && comment != null) {
            if (this.labelType == 4) {
                if (TextUtils.isEmpty(this.labelText)) {
                    return;
                }
                comment.setLabelType(this.labelType);
                comment.setLabelText(this.labelText);
            }
        }
    }

    /**
     * For list type 21, each reply whose user uid equals the parent's receives the parent's label,
     * but only when the parent's label type is 4. A parent without a user, a reply without a user,
     * or an empty list leaves replies unchanged.
     */
    private void applyLabelToReplies(Comment comment, List<Comment> list) {
        if (!PatchProxy.proxy(new Object[]{comment, list}, this, quickRedirect, false, 65099).isSupported && this.listType == 21 && !CollectionUtils.isEmpty(list) && comment != null) {
            if (comment.getUser() == null) {
                return;
            }
            for (Comment comment2 : list) {
                if (comment2.getUser() != null && TextUtils.equals(comment.getUser().getUid(), comment2.getUser().getUid()) && comment.getLabelType() == 4) {
                    comment2.setLabelType(comment.getLabelType());
                    comment2.setLabelText(comment.getLabelText());
                }
            }
        }
    }

    /**
     * For list type 27, every comment by the focus comment's author takes the focus comment's
     * label type and text when either side has type 4. Example: focus type 0 and a reply of type 4
     * by the same uid gives the reply type 0.
     */
    private void applyFocusLabel(List<Comment> list) {
        if (!PatchProxy.proxy(new Object[]{list}, this, quickRedirect, false, 65104).isSupported && this.listType == 27 && this.focusComment != null && this.focusComment.getUser() != null && !CollectionUtils.isEmpty(list)) {
            for (Comment next : list) {
                if (next.getUser() != null && TextUtils.equals(this.focusComment.getUser().getUid(), next.getUser().getUid()) && (this.focusComment.getLabelType() == 4 || next.getLabelType() == 4)) {
                    next.setLabelType(this.focusComment.getLabelType());
                    next.setLabelText(this.focusComment.getLabelText());
                }
            }
        }
    }

    public final List<Comment> getComments() {
        return this.comments;
    }

    /**
     * Bounds are clamped, so removeCommentRange(-3, 100) on 5 rows clears all five. If end is
     * still below start after clamping, subList throws.
     */
    public final void removeCommentRange(int start, int end) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(start), Integer.valueOf(end)}, this, quickRedirect, false, 65108).isSupported && this.comments != null) {
            this.comments.subList(Math.max(0, start), Math.min(this.comments.size(), end)).clear();
        }
    }

    public final void addReplyItem(int position, Comment comment) {
        if (!PatchProxy.proxy(new Object[]{0, comment}, this, quickRedirect, false, 65114).isSupported && this.replyItems != null && comment != null) {
            CommentReplyListItem commentReplyListItem = new CommentReplyListItem();
            commentReplyListItem.mComment = comment;
            commentReplyListItem.mReplyComments = comment.getReplyComments();
            this.replyItems.add(Math.min(0, this.replyItems.size()), commentReplyListItem);
        }
    }

    public final void setLabel(int labelType, String labelText) {
        this.labelType = labelType;
        this.labelText = labelText;
    }

    /**
     * A null argument is stored as an empty string, which keeps the field non-null.
     */
    public final void setFocusCid(String focusCid) {
        if (focusCid == null) {
            focusCid = "";
        }
        this.focusCid = focusCid;
    }

    /**
     * Needs both lists created by reset. Each parent is marked type 1 and added with its replies
     * only when replyItems does not already contain an equal item, as judged by
     * CommentReplyListItem.equals.
     */
    public final void bindComments(List<Comment> list) {
        if (!PatchProxy.proxy(new Object[]{list}, this, quickRedirect, false, 65106).isSupported && list != null && this.replyItems != null && this.comments != null) {
            for (Comment next : list) {
                CommentReplyListItem commentReplyListItem = new CommentReplyListItem();
                next.setCommentType(1);
                // needHint is written on every bound comment, so a comment bound again under a
                // different focus cid loses its hint.
                next.setNeedHint(TextUtils.equals(this.focusCid, next.getCid()));
                if (TextUtils.equals(this.focusCid, next.getCid())) {
                    this.focusComment = next;
                    applyLabel(this.focusComment);
                }
                commentReplyListItem.mComment = next;
                if (!this.replyItems.contains(commentReplyListItem)) {
                    this.replyItems.add(commentReplyListItem);
                    this.comments.add(next);
                    int replyCount = next.getReplyComments() == null ? 0 : next.getReplyComments().size();
                    if (replyCount > 0) {
                        for (Comment next2 : next.getReplyComments()) {
                            next2.setCommentType(2);
                            next2.setNeedHint(TextUtils.equals(this.focusCid, next2.getCid()));
                            if (TextUtils.equals(this.focusCid, next2.getCid())) {
                                this.focusComment = next2;
                                applyLabel(this.focusComment);
                            }
                            // A reply already in this item's reply list is added to neither list a
                            // second time.
                            if (!commentReplyListItem.mReplyComments.contains(next2)) {
                                commentReplyListItem.mReplyComments.add(next2);
                                this.comments.add(next2);
                            }
                        }
                        // Labels are applied after the inner loop, so they reach every reply
                        // delivered with this parent.
                        applyLabelToReplies(next, next.getReplyComments());
                    }
                    // More replies exist than were delivered: add an expand button row
                    if (next.getReplyCommentTotal() - ((long) replyCount) > 0) {
                        // The button stores the parent and the index of this item in replyItems.
                        // The item was just appended, so the index is size minus 1; for the third
                        // parent it is 2.
                        commentReplyListItem.mButtonStruct = new CommentReplyButtonStruct(next, this.replyItems.size() - 1);
                        this.comments.add(commentReplyListItem.mButtonStruct);
                    }
                }
            }
            // Focus labeling runs once over all rows after the loop, so it also reaches rows bound
            // by earlier calls.
            applyFocusLabel(this.comments);
        }
    }

    /**
     * Adds the reply to the parent's group only; the comments list is not touched. A negative
     * position or an unknown parent returns false with no change, and a position past the end
     * appends. The parent's total rises by 1. When a button exists, its expand size and total rise
     * too and the result is true; without a button the reply is still added but the result is
     * false.
     */
    public final boolean addReplyComment(String parentCid, int position, Comment comment) {
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parentCid, Integer.valueOf(position), comment}, this, changeQuickRedirect, false, 65110);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        CommentReplyListItem findReplyItem = findReplyItem(parentCid);
        if (findReplyItem == null || position < 0) {
            return false;
        }
        if (findReplyItem.mButtonStruct != null) {
            findReplyItem.mButtonStruct.addExpandSize(1);
            findReplyItem.mButtonStruct.setReplyCommentTotal(findReplyItem.mButtonStruct.getReplyCommentTotal() + 1);
        }
        if (findReplyItem.mReplyComments == null) {
            findReplyItem.mReplyComments = new ArrayList();
        }
        findReplyItem.mReplyComments.add(Math.min(position, findReplyItem.mReplyComments.size()), comment);
        findReplyItem.mComment.setReplyCommentTotal(findReplyItem.mComment.getReplyCommentTotal() + 1);
        if (findReplyItem.mButtonStruct != null) {
            return true;
        }
        return false;
    }

    /**
     * Finds the first item for parentCid and scans its replies for cid. If that item has no reply
     * list, the method returns false at once without checking later items that have the same
     * parent cid.
     */
    public final boolean containsReply(String cid, String parentCid) {
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cid, parentCid}, this, changeQuickRedirect, false, 65101);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else if (this.replyItems == null) {
            return false;
        } else {
            for (CommentReplyListItem next : this.replyItems) {
                if (next.mComment != null && TextUtils.equals(next.mComment.getCid(), parentCid)) {
                    if (next.mReplyComments == null) {
                        return false;
                    }
                    for (Comment reply : next.mReplyComments) {
                        if (TextUtils.equals(reply.getCid(), cid)) {
                            return true;
                        }
                    }
                    continue;
                }
            }
            return false;
        }
    }

    public final List<CommentReplyListItem> getReplyItems() {
        return this.replyItems;
    }

    public final List<Comment> getReplies(String index) {
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{index}, this, changeQuickRedirect, false, 65109);
        if (result.isSupported) {
            return (List) result.result;
        }
        // index is parsed as a position in replyItems, not matched as a cid. A non-numeric or
        // out-of-range value yields null.
        try {
            if (CollectionUtils.isEmpty(this.replyItems)) {
                return null;
            }
            return this.replyItems.get(Integer.parseInt(index)).mReplyComments;
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * A negative position is ignored, and a position past the end appends. With 10 rows, position
     * 15 inserts at index 10. Only comments changes; replyItems does not.
     */
    public final void insertComment(int position, Comment comment) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(position), comment}, this, quickRedirect, false, 65112).isSupported && this.comments != null && comment != null) {
            if (position >= 0) {
                this.comments.add(Math.min(position, this.comments.size()), comment);
            }
        }
    }

    public final void insertReplies(int position, List<Comment> list) {
        // position must be below comments.size(), since get throws outside that range. Replies are
        // inserted only when the row at position is a button, and they go before it so the button stays after
        // them.
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(position), list}, this, quickRedirect, false, 65102).isSupported && position >= 0 && list != null && !CollectionUtils.isEmpty(this.comments)) {
            Comment comment = this.comments.get(position);
            if (comment instanceof CommentReplyButtonStruct) {
                // addAll at position pushes the button right by the list's size. With the button
                // at 4 and two replies, the replies take 4 and 5 and the button moves to 6.
                this.comments.addAll(position, list);
                try {
                    // The button row's cid is parsed as an index into replyItems. A parse failure,
                    // a bad index or a null reply list ends in the empty catch, and the rows
                    // already added to comments stay in place.
                    CommentReplyListItem commentReplyListItem = this.replyItems.get(Integer.valueOf(comment.getCid()));
                    // Nothing is appended if every reply is already present. If any one is
                    // missing, the whole list is appended, including replies that were already
                    // there.
                    if (!commentReplyListItem.mReplyComments.containsAll(list)) {
                        commentReplyListItem.mReplyComments.addAll(list);
                    }
                    applyFocusLabel(list);
                    applyLabelToReplies(commentReplyListItem.mComment, list);
                } catch (Exception unused) {
                }
            }
        }
    }

    /**
     * Only comments changes; the reply groups in replyItems keep these comments.
     */
    public final void removeComments(List<Comment> list) {
        if (!PatchProxy.proxy(new Object[]{list}, this, quickRedirect, false, 65113).isSupported && this.comments != null) {
            this.comments.removeAll(list);
        }
    }

    /** Returns the number of list rows that belonged to the removed comment. */
    public final int removeByCid(String cid) {
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cid}, this, changeQuickRedirect, false, 65098);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        } else if (CollectionUtils.isEmpty(this.comments)) {
            return 0;
        } else {
            // Only the first row with a matching cid is acted on. A reply is removed from its
            // group's reply list and a parent's group is removed from replyItems, but in both
            // cases the rows stay in comments.
            for (int i = 0; i < this.comments.size(); i++) {
                Comment comment = this.comments.get(i);
                if (TextUtils.equals(comment.getCid(), cid)) {
                    if (comment.getCommentType() == 2) {
                        CommentReplyListItem findReplyItem = findReplyItem(comment.getReplyId());
                        if (findReplyItem != null) {
                            int indexOf = findReplyItem.mReplyComments.indexOf(comment);
                            if (findReplyItem.mButtonStruct != null) {
                                // Only replies at an index below topSize belong to the top
                                // section. Example: with topSize 3, removing index 1 gives topSize
                                // 2, while removing index 5 leaves it at 3.
                                if (indexOf < findReplyItem.mButtonStruct.getTopSize()) {
                                    findReplyItem.mButtonStruct.setTopSize(findReplyItem.mButtonStruct.getTopSize() - 1);
                                }
                                findReplyItem.mButtonStruct.setExpandSize(findReplyItem.mButtonStruct.getExpandSize() - 1);
                                // The button total is computed from the parent's total before the
                                // parent is decremented below, so both end at the same value.
                                findReplyItem.mButtonStruct.setReplyCommentTotal(findReplyItem.mComment.getReplyCommentTotal() - 1);
                                if (comment.getReplyCommentTotal() <= ((long) findReplyItem.mButtonStruct.getTopSize())) {
                                    findReplyItem.mButtonStruct.setStatus(4);
                                }
                            }
                            findReplyItem.mComment.setReplyCommentTotal(findReplyItem.mComment.getReplyCommentTotal() - 1);
                            findReplyItem.mReplyComments.remove(comment);
                            // If the reply's parent group is not found, the loop moves on to later
                            // rows instead of returning.
                            return 1;
                        }
                    } else if (comment.getCommentType() == 1) {
                        CommentReplyListItem findReplyItem2 = findReplyItem(comment.getCid());
                        int removedCount = 0;
                        if (findReplyItem2 != null) {
                            // With a button whose expandSize is 3, the count is 5 (parent, three
                            // replies, button). With no button and 2 replies, it is 3.
                            removedCount = findReplyItem2.mButtonStruct != null ? findReplyItem2.mButtonStruct.getExpandSize() + 2 : findReplyItem2.mReplyComments.size() + 1;
                            this.replyItems.remove(findReplyItem2);
                        }
                        // A parent without a group returns 0 without scanning any further rows.
                        return removedCount;
                    } else {
                        continue;
                    }
                }
            }
            return 0;
        }
    }

    /** Returns the number of list rows that belonged to the removed comment. */
    public final int removeByFakeId(String fakeId) {
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fakeId}, this, changeQuickRedirect, false, 65103);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        } else if (CollectionUtils.isEmpty(this.comments)) {
            return 0;
        } else {
            // Follows the same steps and counts as removeByCid, but matches rows on their fake id
            // instead of their cid.
            for (int i = 0; i < this.comments.size(); i++) {
                Comment comment = this.comments.get(i);
                if (TextUtils.equals(comment.getFakeId(), fakeId)) {
                    if (comment.getCommentType() == 2) {
                        CommentReplyListItem findReplyItem = findReplyItem(comment.getReplyId());
                        if (findReplyItem != null) {
                            int indexOf = findReplyItem.mReplyComments.indexOf(comment);
                            if (findReplyItem.mButtonStruct != null) {
                                if (indexOf < findReplyItem.mButtonStruct.getTopSize()) {
                                    findReplyItem.mButtonStruct.setTopSize(findReplyItem.mButtonStruct.getTopSize() - 1);
                                }
                                findReplyItem.mButtonStruct.setExpandSize(findReplyItem.mButtonStruct.getExpandSize() - 1);
                                findReplyItem.mButtonStruct.setReplyCommentTotal(findReplyItem.mComment.getReplyCommentTotal() - 1);
                                if (comment.getReplyCommentTotal() <= ((long) findReplyItem.mButtonStruct.getTopSize())) {
                                    findReplyItem.mButtonStruct.setStatus(4);
                                }
                            }
                            findReplyItem.mComment.setReplyCommentTotal(findReplyItem.mComment.getReplyCommentTotal() - 1);
                            findReplyItem.mReplyComments.remove(comment);
                            return 1;
                        }
                    } else if (comment.getCommentType() == 1) {
                        CommentReplyListItem findReplyItem2 = findReplyItem(comment.getCid());
                        int removedCount = 0;
                        if (findReplyItem2 != null) {
                            removedCount = findReplyItem2.mButtonStruct != null ? findReplyItem2.mButtonStruct.getExpandSize() + 2 : findReplyItem2.mReplyComments.size() + 1;
                            this.replyItems.remove(findReplyItem2);
                        }
                        return removedCount;
                    } else {
                        continue;
                    }
                }
            }
            return 0;
        }
    }

    /**
     * Returns the first item whose parent cid equals parentCid, or null.
     */
    private CommentReplyListItem findReplyItem(String parentCid) {
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parentCid}, this, changeQuickRedirect, false, 65096);
        if (result.isSupported) {
            return (CommentReplyListItem) result.result;
        } else if (this.replyItems == null) {
            return null;
        } else {
            for (CommentReplyListItem next : this.replyItems) {
                // The first match wins if several items share a parent cid.
                if (next.mComment != null && TextUtils.equals(next.mComment.getCid(), parentCid)) {
                    return next;
                }
            }
            return null;
        }
    }

    /**
     * Creates any missing list but keeps the contents of existing ones; only focusComment is
     * cleared. clear2 empties the lists.
     */
    public final void reset() {
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, 65095).isSupported) {
            if (this.replyItems == null) {
                this.replyItems = new ArrayList();
            }
            if (this.comments == null) {
                this.comments = new ArrayList();
            }
            this.focusComment = null;
        }
    }

    public final void setListType(int listType) {
        this.listType = listType;
    }

    /**
     * Empties both lists in place, so references taken from getComments or getReplyItems also
     * become empty. Focus, label and list type settings are kept.
     */
    public final void clear2() {
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, 65105).isSupported) {
            if (this.replyItems != null) {
                this.replyItems.clear();
            }
            if (this.comments != null) {
                this.comments.clear();
            }
        }
    }

    public final int indexOfReplyItem(String parentCid) {
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parentCid}, this, changeQuickRedirect, false, 65111);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        } else if (this.replyItems == null) {
            return -1;
        } else {
            // Linear scan that skips null entries or entries without a parent, and returns -1 when
            // nothing matches.
            for (int i = 0; i < this.replyItems.size(); i++) {
                CommentReplyListItem commentReplyListItem = this.replyItems.get(i);
                if (commentReplyListItem != null && commentReplyListItem.mComment != null && TextUtils.equals(commentReplyListItem.mComment.getCid(), parentCid)) {
                    return i;
                }
            }
            return -1;
        }
    }
}
