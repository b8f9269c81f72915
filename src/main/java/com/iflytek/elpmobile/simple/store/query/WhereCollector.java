/*
 * Collects where-conditions for one DAO and writes them out as SQL text, with their bound values
 * in matching order. Before a condition is stored or written, any PropertyCondition is checked
 * against the DAO's property list. add stores conditions, and appendConditions writes them joined
 * by AND. combine builds one parenthesised condition from two or more conditions and the joining
 * string passed as mode. Each condition writes its SQL text and then its values, so the order of
 * the values follows the order of the placeholders.
 */
package com.iflytek.elpmobile.simple.store.query;

import com.iflytek.elpmobile.simple.store.AbstractDao;
import com.iflytek.elpmobile.simple.store.DaoException;
import com.iflytek.elpmobile.simple.store.Property;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

class WhereCollector<T2> {
    private final AbstractDao<T2, ?> dao;
    private final String tablePrefix;
    private final List<WhereCondition> conditions;

    WhereCollector(AbstractDao<T2,?>dao,String tablePrefix){
        this.dao=dao;
        this.tablePrefix=tablePrefix;
        this.conditions=new ArrayList<>();
    }

    /**
     * Worked example: combine(" OR ", a, b, c) gives "(a OR b OR c)", with the values of a, b and
     * c in that order. mode is appended exactly as given, so it must include its own spaces. The
     * result is returned and not added to conditions.
     */
    WhereCondition combine(String mode,WhereCondition item1,WhereCondition item2,WhereCondition... extra){
        StringBuilder combineBuilder=new StringBuilder("(");
        List<Object> list=new ArrayList<>();
        appendCondition(combineBuilder,list,item1);
        combineBuilder.append(mode);
        appendCondition(combineBuilder,list,item2);
        for (WhereCondition item: extra) {
            combineBuilder.append(mode);
            appendCondition(combineBuilder,list,item);
        }
        combineBuilder.append(')');
        // The result is a StringCondition, so a later checkCondition on it does no property check;
        // the parts were already checked in appendCondition.
        return new WhereCondition.StringCondition(combineBuilder.toString(),list.toArray());
    }

    void checkProperty(Property property)
    {
        // Without a DAO there is nothing to check against, so any property is accepted.
        if (dao==null) return;
        Property[] properties = dao.getProperties();
        boolean found = false;
        for (Property property1 : properties) {
            // The comparison is by reference, so a separate Property instance with equal fields
            // still counts as not found.
            if (property == property1) {
                found = true;
                break;
            }
        }
        if (!found) {
            throw new DaoException("Property '" + property.name + "' is not part of " + dao);
        }
    }

    void checkCondition(WhereCondition condition){
        // Only PropertyCondition carries a property to check; every other kind of condition passes
        // unchecked.
        if(condition instanceof WhereCondition.PropertyCondition){
            checkProperty(((WhereCondition.PropertyCondition)condition).property);
        }
    }

    /**
     * Each condition is checked and then stored in turn. If one in more fails, the conditions
     * stored before it stay in the list.
     */
    void add(WhereCondition condition, WhereCondition... more) {
        checkCondition(condition);
        conditions.add(condition);

        for (WhereCondition whereCondition : more) {
            checkCondition(whereCondition);
            conditions.add(whereCondition);
        }
    }
    /**
     * This method uses the tablePrefix parameter, not the field. hasPrevious is true for every
     * element after the first, so [a, b] becomes "a AND b". An empty list writes nothing.
     */
    void appendConditions(StringBuilder builder,String tablePrefix, List<Object> values){
        ListIterator<WhereCondition>whereConditionListIterator=conditions.listIterator();
        while (whereConditionListIterator.hasNext()){
            if(whereConditionListIterator.hasPrevious()){
                builder.append(" AND ");
            }
            WhereCondition condition=whereConditionListIterator.next();
            condition.appendTo(builder,tablePrefix);
            condition.appendValuesTo(values);
        }
    }

    void appendCondition(StringBuilder builder, List<Object> values, WhereCondition condition){
        // Unlike appendConditions, this uses the field tablePrefix and checks the condition before
        // writing it.
        checkCondition(condition);
        condition.appendTo(builder, tablePrefix);
        condition.appendValuesTo(values);
    }

    boolean isEmpty(){
        // Tells a caller whether appendConditions would write anything at all.
        return this.conditions.isEmpty();
    }
}
