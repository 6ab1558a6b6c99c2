/*
 * Merges the "condition" entry of a request's input into the matching entry of a result, and marks
 * chosen options in the result's selection lists. The constructor sets up one input/result pair,
 * addSelectionCondition queues selections, and buildResult applies both and returns a new
 * container. Copying is reflective and works field by field on each object's declared fields. With
 * no result, buildResult instead turns the input's list and map into a fresh result. Failures are
 * rethrown unchecked.
 */
package com.solrilor.rview.utils;

import com.solrilor.rview.relay.SelectData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.tommick.oak.core.relay.DefaultResult;
import org.tommick.oak.core.relay.FieldContainerData;
import org.tommick.oak.core.relay.Input;
import org.tommick.oak.core.relay.MessageData;
import org.tommick.oak.core.relay.RemoteData;
import org.tommick.oak.core.relay.RemoteDataList;

public final class ResultMerger {
	
	private Input input = null;
	private DefaultResult result = null;
	
	/**
	 * These two lists run in parallel: entry k of inputConditions is merged into entry k of
	 * resultConditions. The constructor adds exactly one entry to each.
	 */
	private ArrayList inputConditions = null;
	private ArrayList resultConditions = null;
	
	/**
	 * Each queued entry is a triple: result map key, input map key and name of the field to read.
	 */
	private ArrayList pendingSelections = null;
	
	public ResultMerger(Input input, DefaultResult result) {
		this.input = input;
		this.result = result;
		
		this.inputConditions = new ArrayList();
		this.resultConditions = new ArrayList();
		this.pendingSelections = new ArrayList();
		
		String resultDataSource = "condition";
		String inputDataSource = "condition";
		
		// With no input or no result, the lists stay empty and no merge pairs exist.
		if (this.input == null || this.result == null ) return;
		
		ArrayList inputConditionItem = null;		
		Map inputDataMap = this.input.getInputDataMap();
		if(inputDataMap != null) {
			inputConditionItem = new ArrayList();
			// Holds the value stored under "condition", which is null if the key is missing. A
			// null map leaves a null pair entry, which buildResult skips.
			inputConditionItem.add(inputDataMap.get(inputDataSource));
		}
		this.inputConditions.add(inputConditionItem);
		
		ArrayList resultConditionItem = null;
		Map resultDataMap = this.result.getResultDataMap();
		if(resultDataMap != null) {
			resultConditionItem = new ArrayList();
			resultConditionItem.add(resultDataMap.get(resultDataSource));
		}
		
		this.resultConditions.add(resultConditionItem);

	}
	
	/**
	 * Queues a selection and ignores the call when the result or either argument is null. The
	 * input key is always "condition".
	 */
	public final void addSelectionCondition(String field, String selectField) {
		if(this.result == null) return;
		
		if (field == null || selectField == null || this.result == null) return;
		
		this.pendingSelections.add(new String[] {field, "condition", selectField});
	}
	
	public final DefaultResult buildResult() {
		try {
			// Without a result, the input is converted directly: every list item, plus each map
			// entry with a String key and a RemoteData value. This result is returned without
			// merges, selections or a copy.
			if (this.result == null) {
				this.result = new DefaultResult();
				List dataList = null;
				
				dataList = this.input.getInputDataList();
				if (dataList != null) {
					for (Iterator iterator = dataList.iterator(); iterator.hasNext();) {
						RemoteData item = (RemoteData) iterator.next();
						this.result.addResultDataList(item);
					}
				}
				
				Map dataMap = null;
				
				dataMap = this.input.getInputDataMap();
				if (dataMap != null) {
					for(Iterator i=dataMap.keySet().iterator(); i.hasNext();) {
						Object key = i.next();
						if (key instanceof String && dataMap.get(key) instanceof RemoteData) {
							this.result.putResultDataMap((String)key, (RemoteData)dataMap.get(key));
						}
					}
				}		
				
				return result;
			}
			
			for (Iterator i = inputConditions.iterator(), j = resultConditions.iterator(); i
					.hasNext()
					&& j.hasNext();) {
				List conditionItem = (List) i.next();
				List resultDataList = (List) j.next();

				if (conditionItem == null || resultDataList == null)
					continue;

				// On a size mismatch, each input item's "rowNo" string picks the result index to
				// update. For example, "2" with three results updates the third. A non-numeric
				// rowNo ends the pass over this pair, and an out-of-range index skips the item.
				if (conditionItem.size() != resultDataList.size()) {
					for (int m = 0; m < conditionItem.size(); m++) {
						Object data = conditionItem.get(m);
						if (data instanceof RemoteData) {
							Field rowNoField = data.getClass().getDeclaredField(
									"rowNo");
							rowNoField.setAccessible(true);
							String str = (String) rowNoField.get(data);
							int number = 0;
							try {
								number = Integer.parseInt(str);
							} catch (NumberFormatException e) {
								break;
							}
							if (number < 0 || number >= resultDataList.size())
								continue;

							Object matchData = resultDataList.get(number);
							if (matchData instanceof RemoteData)
								copyData((RemoteData) data, (RemoteData) matchData);
						}
					}
					continue;
				}

				// When sizes match, items are copied position by position.
				for (int m = 0; m < Math.min(conditionItem.size(), resultDataList
						.size()); m++) {
					Object data = conditionItem.get(m);
					Object matchData = resultDataList.get(m);
					if (data instanceof RemoteData && matchData instanceof RemoteData)
						copyData((RemoteData) data, (RemoteData) matchData);
				}
			}
			
			Map dataMap = null;
			
			dataMap = this.result.getResultDataMap();
			if (dataMap != null) {
				for(int i=0;i < pendingSelections.size(); i++) {
					String[] selectItem = (String[]) pendingSelections.get(i);
					String resultField = selectItem[0];
					String inputDataKey = selectItem[1];
					String selectField = selectItem[2];
					
					
					Object remoteData = null;
					if (inputDataKey == null) {
						remoteData = this.input.getTopOfInputDataList();
					} else {
						remoteData = this.input.getInputDataMap().get(inputDataKey);
					}
					
					if (remoteData == null) continue;

					// The field is read from the input object's own class and must be a declared
					// String field.
					Field selectionField = remoteData.getClass().getDeclaredField(selectField);
					selectionField.setAccessible(true);
					String selectValue = (String) selectionField.get(remoteData);			
					
					Object matchData = dataMap.get(resultField);
					RemoteDataList remoteDataList = (RemoteDataList) matchData;
					List records = remoteDataList == null ? null : remoteDataList.getDataList();
					// Every record is reset to "0" and then set to "1" when its list_code equals
					// the selected value, with two nulls counting as equal. For example, value "B"
					// over codes A, B and C gives 0, 1, 0. Records must be SelectData.
					for(int k=0; records!=null && k< records.size(); k++) {
						SelectData selectable = (SelectData) records.get(k);
						selectable.setList_selflg("0");
						
						String fieldValue = selectable.getList_code();
						
						if(selectValue == null && fieldValue ==null
								|| selectValue != null && selectValue.equals(fieldValue)) {
							selectable.setList_selflg("1");
						}					
					}
				}
			}		
			
			return copyResult(result);
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}
	
	private static void copyData(RemoteData source, RemoteData dest) {
		if ( source == null || dest == null || source == dest)
			return;
		
		try {
			// Messages are cleared first, so a FieldContainerData destination ends up holding only
			// the source's messages.
			if(dest instanceof FieldContainerData)
				((FieldContainerData) dest).clearMessageData();

			// Copies only fields declared on the destination's own class, each from the same-named
			// field declared on the source's class. A field the source lacks throws
			// NoSuchFieldException, which is rethrown and leaves the destination partly updated.
			Field[] fields = dest.getClass().getDeclaredFields();

			int len = fields != null ? fields.length : 0;

			for (int i = 0; i < len; i++) {
				String fieldName = fields[i].getName();
				String sourceFieldName = fields[i].getName();
				
				Field sourceField = source.getClass().getDeclaredField(
						sourceFieldName);
				Field destField = fields[i];
				sourceField.setAccessible(true);
				destField.setAccessible(true);

				destField.set(dest, sourceField.get(source));

			}
			
			Map map = source.getMessageDataMap();
			if(map != null) {
				for(Iterator i=map.keySet().iterator(); i.hasNext();) {
					Object key = i.next();
					if (key instanceof String && map.get(key) instanceof MessageData)
						dest.setMessageData((String)key, (MessageData)map.get(key));
				}
			}
			
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	/**
	 * Puts the same item references into a new DefaultResult, keeping only map entries with a
	 * String key and a RemoteData value.
	 */
	private static DefaultResult copyResult(DefaultResult newResult) {
		if (newResult == null) return null;
		DefaultResult result = new DefaultResult();
		
		List dataList = newResult.getResultDataList();
		if (dataList != null) {
			for (Iterator i = dataList.iterator(); i.hasNext();) {
				RemoteData data = (RemoteData) i.next();
				result.addResultDataList(data);
			}
		}
		
		Map dataMap = newResult.getResultDataMap();
		if (dataMap != null) {
			for(Iterator i=dataMap.keySet().iterator(); i.hasNext();) {
				Object key = i.next();
				if (key instanceof String && dataMap.get(key) instanceof RemoteData)
					result.putResultDataMap((String)key, (RemoteData)dataMap.get(key));
			}
		}
		
		return result;
	}

	// Rethrows any throwable, checked or not, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
