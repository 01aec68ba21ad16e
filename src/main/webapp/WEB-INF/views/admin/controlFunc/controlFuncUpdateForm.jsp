<%@ include file="/WEB-INF/views/common/head.jspf" %>
<title>修改控制功能</title>
</head>
<body data-ctx="${ctx}">
<h2>修改控制功能</h2>
<form id="form" class="edit" action="${ctx}/admin/controlFunc/save/${fn:escapeXml(controlFunc.id)}" method="post">
	<input type="hidden" name="id" value="${fn:escapeXml(controlFunc.id)}">
	<label><span>编码</span><input name="code" value="${fn:escapeXml(controlFunc.code)}"></label>
	<label><span>名称</span><input name="name" value="${fn:escapeXml(controlFunc.name)}"></label>
	<label><span>动作</span><select name="actionId" data-value="${fn:escapeXml(controlFunc.action.id)}" required><option value="">（请选择）</option></select></label>
	<label><span>跳转URL</span><input name="bgUrl" value="${fn:escapeXml(controlFunc.bgUrl)}"></label>
	<label><span>后台类名称</span><input name="bgClassName" value="${fn:escapeXml(controlFunc.bgClassName)}"></label>
	<label><span>后台方法名称</span><input name="bgMethodName" value="${fn:escapeXml(controlFunc.bgMethodName)}"></label>
	<label><span>参数</span><input name="actionParameter" value="${fn:escapeXml(controlFunc.actionParameter)}"></label>
	<button>保存</button> <span class="msg"></span>
</form>
<p><a href="${ctx}/admin/controlFunc/query?controlRegisterId=${fn:escapeXml(controlFunc.controlRegister.id)}">返回控制功能列表</a></p>
<script src="${ctx}/static/ifs.js"></script>
<script>
ifs.form('#form');
ifs.post('admin/action/loadAll').then(function (list) {
	var s = document.querySelector('[name=actionId]'), v = s.getAttribute('data-value');
	(list || []).forEach(function (r) { s.add(new Option(r.text, r.id, r.id === v, r.id === v)); });
});
</script>
</body>
</html>
