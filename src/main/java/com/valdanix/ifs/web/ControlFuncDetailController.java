/*
 * Handles updates of existing control-function records under the same path prefix as the list
 * controller. Before the handler runs, a model-attribute method loads the stored record by the
 * path id, and Spring binds the submitted fields onto that loaded object. The handler then
 * replaces the record's action with one fetched by the actionId parameter and calls the service's
 * update. Failures are logged and reported as a failure flag and message.
 */
package com.valdanix.ifs.web;

import com.valdanix.framework.bean.OperateInfo;
import com.valdanix.framework.core.utils.web.springmvc.SpringmvcUtils;
import com.valdanix.ifs.dataaccess.service.IActionService;
import com.valdanix.ifs.dataaccess.service.IControlFuncService;
import com.valdanix.ifs.model.Action;
import com.valdanix.ifs.model.ControlFunc;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.propertyeditors.CustomDateEditor;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

@Controller
@RequestMapping(value = "/admin/controlFunc")
public class ControlFuncDetailController {
	private Logger log = LoggerFactory.getLogger(ControlFuncDetailController.class);
	@Resource
	private IControlFuncService controlFuncService;
	@Resource
	private IActionService actionService;

	@RequestMapping(value = "save/{id}", method = RequestMethod.POST)
	@ResponseBody
	public OperateInfo updateSave(
			@ModelAttribute("controlFunc") ControlFunc controlFunc,
			RedirectAttributes redirectAttributes) {
		OperateInfo oi = new OperateInfo();
		boolean operateSuccess = true;
		String actionId = SpringmvcUtils.getParameter("actionId");
		
		try {
			
			// Unlike creation, the full Action is loaded by id, so the updated record references a
			// populated entity.
			Action action = actionService.getById(actionId);
			controlFunc.setAction(action);
			controlFuncService.update(controlFunc);
			oi.setOperateMessage("更新成功");
		} catch (Exception e) {
			// Logs with a null message so the stack trace carries the detail; the client only sees
			// the failure flag.
			log.error(null, e);
			operateSuccess = false;
			oi.setOperateMessage("更新失败");
		}
		oi.setOperateSuccess(operateSuccess);
		return oi;
	}

	/**
	 * Runs before every handler in this controller and needs an id path variable. Because binding
	 * targets the stored record, fields missing from the request keep their saved values.
	 */
	@ModelAttribute("controlFunc")
	public ControlFunc get(@PathVariable("id") String id) {
		return controlFuncService.getById(id);
	}

	@InitBinder
	public void initBinder(WebDataBinder binder) {
		// Same date format as the list controller: lenient parsing, and blank input binds to null.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dateFormat.setLenient(true);
		binder.registerCustomEditor(Date.class, new CustomDateEditor(dateFormat,
				true));
	}

	public IControlFuncService getControlFuncService() {
		return controlFuncService;
	}

	public void setControlFuncService(IControlFuncService controlFuncService) {
		this.controlFuncService = controlFuncService;
	}

	public IActionService getActionService() {
		return actionService;
	}

	public void setActionService(IActionService actionService) {
		this.actionService = actionService;
	}
	


}
